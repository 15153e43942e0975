package com.telvator.bfglib;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telvator.bfglib.bfgPush.bfgPushManager;

public class bfgActivity extends FragmentActivity {
	private boolean mRaveIsEnabled 										= true;
	private BroadcastReceiver mScreenReceiver;
	private bfgReachability mReachabilityReceiver;
	/**
	 * Notifies the bfgManager that the activity was created.
	 * @param savedInstanceState The saved Instance State
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every lifecycle callback forwards to bfgManager after calling super.
		bfgManager.activityCreated(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume, which runs after this, reports the push
		// from the new intent.
		setIntent(intent);
		bfgPushManager.reportPush(this, intent.getExtras());
	}
	

	/**
	 * Overridden Finish method to call the inherited finish() function and to notify the bfgManager that the activity is finished.
	 */
	@Override
	public void finish() {
		super.finish();
		bfgManager.activityFinished(this);
	}
	
	/**
	 * Resume override to report the app resumed and report any push in the current intent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bfgManager.resume(this);
		bfgPushManager.reportPush(this, this.getIntent().getExtras());		
	}

	/**
	 * Pause override to report app paused, when appropriate.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		bfgManager.pause(this);
	}
	
	/**
	 * Stop - unregisters the screen and connectivity receivers and reports the stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Receivers registered in onStart are unregistered here, keeping the start/stop pairing;
		// they are recreated on every start.
		unregisterReceiver(mScreenReceiver);
		unregisterReceiver(mReachabilityReceiver);
		bfgManager.stop(this);
	}
	
	/**
	 * Start - use the ScreenOnReceiver to determine if the screen is on.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		bfgManager.start(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mScreenReceiver = new bfgScreenReceiver();
		registerReceiver(mScreenReceiver, filter);
		// Keeps the returned receiver so onStop can unregister that same instance.
		mReachabilityReceiver = bfgReachability.startMonitoringConnectivity(this);
	}

	
	/**
	 * Handles the back button and notifies the bfgManager that the activity is finished.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reported as finished even though super.onBackPressed may already have called finish,
		// which reports it too.
		bfgManager.activityFinished(this);
	}


	/**
	 * Sets whether Rave scenes show on activity
	 * @param enable Enable / Disable Rave scenes on Activity start
	 */
	public void setEnableRave(boolean enable){
		mRaveIsEnabled = enable;		
	}
	
	/**
	 * Gets whether Rave scenes are shown on activity start.
	 * @return Rave Enabled or not.
	 */
	public boolean raveScenesEnabled(){
		return mRaveIsEnabled;
	}	
	

}
