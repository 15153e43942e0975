package com.telvator.holyshipgooglef2p;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.telvator.bfgunityandroid.BFGUnityPlayerNativeActivity;
import com.telvator.bfgunityandroid.FacebookPlugin;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

/**
 * Extended BFGUnityPlayerNativeActivity with permission helpers and Facebook setup
 */
public class HolyShipActivity extends BFGUnityPlayerNativeActivity {

    /**
     * Calls ContextCompat.checkSelfPermission on the currentActivity and returns
     * whether the caller has the permission.
     * @param permission The permission to check e.g. "android.permission.INTERNET"
     * @return int: 1 if permission has been granted, 0 otherwise
     */
    public static int hasPermission(String permission) {
        // Reads UnityPlayer.currentActivity, so these helpers work only while a Unity activity is
        // current.
        int granted = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
        // Returns an int rather than a boolean so the Unity side reads a plain 1 or 0.
        return (granted == PackageManager.PERMISSION_GRANTED ? 1 : 0);
    }

    /**
     * Calls ActivityCompat.shouldShowRequestPermissionRationale on the currentActivity and returns
     * whether a rationale should be shown for requesting the permission
     * @param permission The permission to check e.g. "android.permission.INTERNET"
     * @return int: 1 if a rationale should be shown, 0 otherwise
     */
    public static int shouldShowPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, permission) ? 1 : 0;
    }

    /**
     * Calls ActivityCompat.requestPermissions on the currentActivity.
     * @param permission The permission to request e.g. "android.permission.INTERNET"
     */
    public static void requestPermission(String permission) {
        // Request code 0 is used for every request, so results cannot be told apart by code; Unity
        // matches them by the permission names in the result instead.
        ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[] { permission }, 0);
    }

    /**
     * Internal class for receiving the device response to onRequestPermissionsResult
     */
    private class RequestPermissionsResult {
        public String[] permissions;
        public int[] grantResults;
        public RequestPermissionsResult(String[] permissions, int[] grantResults) {
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up Facebook event tracking first so the plugin logger exists before Unity can log a
        // purchase.
        AppEventsLogger.activateApp(this);
        FacebookPlugin.initializeLogger(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Pass the permission request response to Unity using the json string format
        Gson gson = new Gson();
        String message = gson.toJson(new RequestPermissionsResult(permissions, grantResults));
        // Unity must have a GameObject named "AndroidListener" with a method
        // OnRequestPermissionsResult, or the message is dropped.
        UnityPlayer.UnitySendMessage("AndroidListener", "OnRequestPermissionsResult", message);
    }
}
