package com.telvator.bfglib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the newsletter flag in the app's SharedPreferences, so that it outlives a restart.
 */
public class bfgSplash {
	private static final String PREFS_NAME = "bfgSplash";
	private static final String KEY_NEWSLETTER_SENT = "newsletter_sent";

	public static void setNewsletterSent(boolean newsletterSent) {
		// apply() writes in the background, and the new value is read back at once.
		preferences().edit().putBoolean(KEY_NEWSLETTER_SENT, newsletterSent).apply();
	}

	public static boolean getNewsletterSent() {
		return preferences().getBoolean(KEY_NEWSLETTER_SENT, false);
	}

	private static SharedPreferences preferences() {
		// This needs a parent activity. With none, it throws NullPointerException.
		return bfgManager.getParentViewController().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
