package com.telvator.bfglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps whether the screen is on, from the screen on and off broadcasts.
 */
public class bfgScreenReceiver extends BroadcastReceiver {
	private boolean mScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action except screen off, screen on included, counts as on.
		mScreenOn = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
	}

	public boolean isScreenOn() {
		return mScreenOn;
	}
}
