package com.telvator.bfglib.bfgPush;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Reports the push that a launch or new intent carries in its extras, once per push.
 */
public class bfgPushManager {
	private static final String TAG = "bfgPushManager";
	private static String sLastReported = null;

	public static void reportPush(Context context, Bundle extras) {
		if (extras == null || extras.isEmpty()) {
			return;
		}
		// bfgActivity hands the same extras on from onNewIntent and from every onResume, each time
		// as a new copy, so a push is known by its content.
		StringBuilder push = new StringBuilder();
		// Sorting the keys makes equal extras give equal text whatever order the Bundle holds them
		// in, e.g. "a=1 b=2".
		for (String key : new TreeSet<String>(extras.keySet())) {
			push.append(key).append('=').append(extras.get(key)).append(' ');
		}
		String report = push.toString().trim();
		if (report.equals(sLastReported)) {
			return;
		}
		// Only the last push is remembered, so a push that comes again after another is reported
		// again.
		sLastReported = report;
		Log.i(TAG, "Push reported for " + context.getPackageName() + ": " + report);
	}
}
