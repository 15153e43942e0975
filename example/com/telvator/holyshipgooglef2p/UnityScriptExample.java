package com.telvator.holyshipgooglef2p;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pelrara.androidlib.Util;
import com.telvator.bfgunityandroid.FacebookPlugin;
import com.telvator.bfgunityandroid.bfgSplashUnityWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example, not part of the test suite: Robolectric, as the Android host, launches
 * HolyShipActivity, then this does the Unity scripts' part by calling the static bridges, and
 * prints what they return and what the app logs (UnitySendMessage among it).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
    @Test
    public void run() {
        // Robolectric's log goes to stdout, so what the app logs appears beside the printed
        // answers.
        ShadowLog.stream = System.out;
        // setup() runs create, start and resume, so the static bridges below find a live, resumed
        // activity.
        HolyShipActivity activity = Robolectric.buildActivity(HolyShipActivity.class).setup().get();
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;

        System.out.println("hasPermission: " + HolyShipActivity.hasPermission(permission));
        HolyShipActivity.requestPermission(permission);
        // The system's part: the user grants the permission and the answer is delivered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting in the shadow is what makes the second hasPermission change. Delivering the
        // result only informs the app.
        shadowOf(activity).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        System.out.println("hasPermission: " + HolyShipActivity.hasPermission(permission));

        Util.notifCreate(3600, "Holy Ship", "Your crew is waiting", 1);
        Util.shareText("Holy Ship", "Come sail with me");
        // shareText starts a chooser. This prints it and takes it off the shadow's queue.
        System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
        FacebookPlugin.logPurchase(4.99, "USD");
        bfgSplashUnityWrapper.setNewsletterSent(true);
        System.out.println("getNewsletterSent: " + bfgSplashUnityWrapper.getNewsletterSent());
    }
}
