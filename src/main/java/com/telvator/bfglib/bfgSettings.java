/*
 * Reads one boolean from the application's manifest meta-data, through the parent activity's
 * package manager. It returns the given default when there is no parent, no meta-data bundle or no
 * such package.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The library's settings as the app ships them: meta-data of the manifest's application.
 */
public class bfgSettings {
	public static boolean getBoolean(String key, boolean defaultValue) {
		Activity activity = bfgManager.getParentViewController();
		// Before the first activity is created, or after the parent finishes, there is no context
		// to ask, so every setting reads as its default.
		if (activity == null) {
			return defaultValue;
		}
		try {
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? defaultValue : info.metaData.getBoolean(key, defaultValue);
		} catch (PackageManager.NameNotFoundException e) {
			return defaultValue;
		}
	}
}
