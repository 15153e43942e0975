package com.telvator.bfglib;

import android.app.Activity;

import com.telvator.bfglib.bfgAuthFlow.WelcomeToast;

/**
 * Follows the activities' lifecycle: keeps the parent (the first activity created, until it
 * finishes) and the top-most (last resumed) activity, and dispatches the lifecycle notifications.
 */
public class bfgManager {
	private static bfgManager sInstance = new bfgManager();
	private static Activity sParentActivity = null;
	private Activity mTopMostActivity = null;

	public static bfgManager sharedInstance() {
		return sInstance;
	}

	public static Activity getParentViewController() {
		return sParentActivity;
	}

	public Activity getTopMostViewController() {
		return mTopMostActivity;
	}

	public static void activityCreated(Activity activity) {
		NSNotificationCenter.initialize();
		// Only the first activity created becomes the parent, and only then is the welcome toast
		// considered. Later activities change neither until the parent finishes.
		if (sParentActivity == null) {
			sParentActivity = activity;
			WelcomeToast.showIfLoggedIn(activity);
		}
	}

	public static void start(Activity activity) {
		NSNotificationCenter.initialize();
	}

	public static void resume(Activity activity) {
		// This is set before the dispatch, so observers already see this activity as top-most.
		sInstance.mTopMostActivity = activity;
		dispatch(NSNotificationCenter.BFG_NOTIFICATION_ACTIVITY_RESUME, activity);
		// App-level notifications follow only the parent. Other activities send just the activity
		// ones.
		if (activity == sParentActivity) {
			dispatch(NSNotificationCenter.BFG_NOTIFICATION_APP_RESUME, activity);
		}
	}

	public static void pause(Activity activity) {
		dispatch(NSNotificationCenter.BFG_NOTIFICATION_ACTIVITY_PAUSE, activity);
		if (activity == sParentActivity) {
			dispatch(NSNotificationCenter.BFG_NOTIFICATION_APP_PAUSE, activity);
		}
	}

	public static void stop(Activity activity) {
		if (activity == sParentActivity) {
			dispatch(NSNotificationCenter.BFG_NOTIFICATION_APP_STOP, activity);
		}
	}

	/**
	 * May come twice for one activity; the second call finds nothing left to clear.
	 */
	public static void activityFinished(Activity activity) {
		if (activity == sParentActivity) {
			// Clearing the parent lets the next activity created become the parent.
			sParentActivity = null;
		}
		if (activity == sInstance.mTopMostActivity) {
			sInstance.mTopMostActivity = null;
		}
	}

	private static void dispatch(String name, Activity activity) {
		NSNotificationCenter.dispatchNotification(new NSNotification(name, activity));
	}
}
