/*
 * Static helpers that act on the activity held by UnityPlayer.currentActivity. They share text or
 * an image through the system chooser and schedule or cancel one-shot alarms that AlarmReceiver
 * turns into notifications. They also report the installer, the subscriber id and whether a
 * package is installed, and check or request a fixed set of runtime permissions. notifCreate and
 * notifCancel must be given the same requestCode to refer to the same alarm.
 */
package com.pelrara.androidlib;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Calendar;

public class Util {

    static final String LOG_TAG = "Altitude";

    /**
     * Every helper below reaches the activity through this method, so each one acts on whichever
     * activity UnityPlayer.currentActivity holds at the time of the call.
     */
    public static Activity getUnityActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void shareText(String subject, String body) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        getUnityActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));

        Log.d(LOG_TAG, "Share Text: { subject:" + subject + " body:" + body + " }");
    }

    public static void shareImage(String subject, String body, String filename) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        Activity currActivity = getUnityActivity();
        Uri uri;

        // This must match the authority of a FileProvider declared for this package, or
        // getUriForFile can't resolve the file.
        String authority = currActivity.getPackageName() + ".fileprovider";
        File file = new File(currActivity.getFilesDir(), filename);

        if (file.exists()) {
            uri = FileProvider.getUriForFile(currActivity, authority, file);
        } else {
            String path = "file://" + currActivity.getExternalFilesDir(null) + "/" + filename;
            uri = Uri.parse(path);
        }

        Log.d(LOG_TAG, "Authority: " + authority);
        Log.d(LOG_TAG, "File: " + file.toString());
        Log.d(LOG_TAG, "URI: " + uri.toString());
        Log.d(LOG_TAG, "File exists? " + file.exists());

        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the shared content URI, which it could not open
        // otherwise.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getUnityActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));

        Log.d(LOG_TAG, "Share Image: { uri:" + uri.toString() + " subject:" + subject + " body:" + body + " }");
    }

    public static void notifCancel(int requestCode) {
        Activity currActivity = getUnityActivity();

        Intent intent = new Intent(currActivity, AlarmReceiver.class);
        // Rebuilds the intent used by notifCreate. PendingIntent matching ignores extras, so the
        // same requestCode finds the scheduled alarm. Only the pending alarm is cancelled; a
        // notification already shown stays.
        PendingIntent sender = PendingIntent.getBroadcast(currActivity, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)currActivity.getSystemService(Activity.ALARM_SERVICE);
        if (am != null) {
            am.cancel(sender);
        }

        Log.d(LOG_TAG, "Cancel notifs with code " + requestCode);
    }

    public static void notifCreate(int secondsFromNow, String title, String text, int requestCode) {
        Activity currActivity = getUnityActivity();

        String packageName = currActivity.getPackageName();
        // The launch activity's class name travels in the alarm extras so that AlarmReceiver can
        // open it on tap.
        Intent launchIntent = currActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        String className = launchIntent.getComponent().getClassName();

        Calendar cal = Calendar.getInstance();
        // Gives a wall-clock trigger time, so 3600 means one hour from now. Zero or a negative
        // value gives a time already past, which AlarmManager fires at once.
        cal.add(Calendar.SECOND, secondsFromNow);

        Intent intent = new Intent(currActivity, AlarmReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("activity", className);
        // With an existing requestCode, FLAG_UPDATE_CURRENT swaps in the new title and text. set()
        // then replaces that earlier alarm instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(currActivity, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)currActivity.getSystemService(Activity.ALARM_SERVICE);
        if (am != null) {
            // RTC_WAKEUP wakes the device when the trigger time arrives.
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        }

        Log.d(LOG_TAG, "Initiated alarm with code " + requestCode + ". Triggered after " + Integer.toString(secondsFromNow) + " seconds");
    }

    public static String getInstallerPackageName() {
        Activity currActivity = getUnityActivity();

        String packageName = currActivity.getPackageName();
        // Returns null when the package manager has no installer recorded, for example for an app
        // installed outside a store.
        return currActivity.getPackageManager().getInstallerPackageName(packageName);
    }

    public static String getIMSI() {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)getUnityActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getSubscriberId();
    }

    // permissions

    public static int permReadExtStorageGranted() {
        return permGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static int permWriteExtStorageGranted() {
        return permGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int permGetAccountsGranted() {
        return permGranted(Manifest.permission.GET_ACCOUNTS);
    }

    public static int permReadPhoneStateGranted() {
        return permGranted(Manifest.permission.READ_PHONE_STATE);
    }

    public static void permReadExtStorageRequest() {
        permRequest(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void permWriteExtStorageRequest() {
        permRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void permGetAccountsRequest() {
        permRequest(Manifest.permission.GET_ACCOUNTS);
    }

    public static void permReadPhoneStateRequest() {
        permRequest(Manifest.permission.READ_PHONE_STATE);
    }

    private static int permGranted(String perm) {
        Activity currActivity = getUnityActivity();
        int permissionCheck = ContextCompat.checkSelfPermission(currActivity, perm);
        // Returns 1 or 0 instead of a boolean, and the public perm...Granted wrappers pass this
        // value straight through.
        return (permissionCheck == PackageManager.PERMISSION_GRANTED) ? 1 : 0;
    }

    private static void permRequest(String perm) {
        Activity currActivity = getUnityActivity();
        // Asks only when the permission is not yet granted. Every permission uses request code 0,
        // so the activity's result callback can't tell these requests apart by code.
        if (permGranted(perm) == 0) {
            ActivityCompat.requestPermissions(currActivity, new String[]{perm}, 0);
        }
    }

    public static boolean IsPackageInstalled(String packageName) {
        Activity currActivity = getUnityActivity();

        PackageManager packageManager = currActivity.getPackageManager();
        try {
            // Only the lookup matters here. NameNotFoundException means the package is absent and
            // yields false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);

            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
