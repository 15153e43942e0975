package com.telvator.bfglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Keeps whether the network is reachable, from the connectivity broadcasts.
 */
public class bfgReachability extends BroadcastReceiver {
	/**
	 * Counts as reachable until a broadcast says otherwise.
	 */
	private boolean mReachable = true;

	/**
	 * Registers a new receiver for connectivity changes; the caller unregisters it.
	 */
	public static bfgReachability startMonitoringConnectivity(Context context) {
		bfgReachability receiver = new bfgReachability();
		// CONNECTIVITY_ACTION is a sticky broadcast, so the last one may arrive right after
		// registering.
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra counts as connected.
		mReachable = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	}

	public boolean isReachable() {
		return mReachable;
	}
}
