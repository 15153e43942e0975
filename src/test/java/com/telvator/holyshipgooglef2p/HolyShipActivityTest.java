/*
 * Robolectric tests for HolyShipActivity and the static bridges that Unity scripts call. They
 * check the Unity view and Facebook setup on launch, the once-per-push reports, the permission
 * bridges and their JSON reply to Unity, and the Facebook purchase and wall posts. Results are
 * read from ShadowLog under each component's tag. tearDown resets the static parent activity,
 * notification center and Rave user, so every test starts from a fresh launch.
 */
package com.telvator.holyshipgooglef2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.pelrara.androidlib.Util;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfgunityandroid.FacebookPlugin;
import com.unity3d.player.UnityPlayer;

import co.ravesocial.sdk.RaveSocial;
import co.ravesocial.sdk.core.RaveUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HolyShipActivityTest {
    @After
    public void tearDown() {
        bfgManager.activityFinished(bfgManager.getParentViewController());
        NSNotificationCenter.destroy();
        RaveSocial.usersManager.setCurrent(new RaveUser(true, false, null));
    }

    /** The messages logged under the tag, one a line. */
    public static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // One message per line, without tags or levels, so the checks can look for substrings.
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static int count(String text, String part) {
        // The limit -1 keeps trailing empty pieces, so each match adds exactly one piece. For
        // example, "a x b x" split on "x" gives ["a ", " b ", ""], which is 3 pieces and so 2
        // matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void launchShowsUnityPlayerAndSetsUpFacebook() {
        HolyShipActivity activity = Robolectric.buildActivity(HolyShipActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).isShown());
        // Both the Unity player's current activity and bfgManager's parent are expected to be this
        // launched activity.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, bfgManager.getParentViewController());
        assertNotNull(NSNotificationCenter.defaultCenter());
        // Launch is expected to activate the Facebook logger with the app's package name, so a
        // purchase logged afterwards goes through.
        assertTrue(log("AppEventsLogger").contains("activateApp com.telvator.holyshipgooglef2p"));
        FacebookPlugin.logPurchase(4.99, "USD");
        assertTrue(log("AppEventsLogger").contains("logPurchase 4.99 USD"));
    }

    @Test
    public void pushInLaunchOrNewIntentIsReportedOnce() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("push_id", "launch-1");
        ActivityController<HolyShipActivity> controller =
                Robolectric.buildActivity(HolyShipActivity.class, launch).setup();
        // The pause and resume hand the launch extras on again, yet the push must be reported only
        // once.
        controller.pause().resume();
        assertEquals(1, count(log("bfgPushManager"), "push_id=launch-1"));

        // A different push id in a new intent counts as a new push and is reported once.
        controller.newIntent(new Intent().putExtra("push_id", "new-2")).pause().resume();
        assertEquals(1, count(log("bfgPushManager"), "push_id=new-2"));

        controller.newIntent(new Intent()).pause().resume();
        // An intent with no extras adds no report, so the two reports above stay the only ones.
        assertEquals(2, ShadowLog.getLogsForTag("bfgPushManager").size());
    }

    @Test
    public void permissionBridgesAskAndReportToUnity() {
        HolyShipActivity activity = Robolectric.buildActivity(HolyShipActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        String phone = Manifest.permission.READ_PHONE_STATE;

        // The bridges answer Unity with ints: 0 for false and 1 for true.
        assertEquals(0, HolyShipActivity.hasPermission(phone));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(phone, true);
        assertEquals(1, HolyShipActivity.shouldShowPermissionRationale(phone));

        HolyShipActivity.requestPermission(phone);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(phone, request.requestedPermissions[0]);
        // Stands in for the system's answer; the grant result 0 is PERMISSION_GRANTED, and it
        // appears as 0 in the JSON sent to Unity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(log("Unity").contains("AndroidListener.OnRequestPermissionsResult: "
                + "{\"permissions\":[\"android.permission.READ_PHONE_STATE\"],\"grantResults\":[0]}"));
    }

    @Test
    public void utilRequestsOnlyPermissionsNotYetGranted() {
        Activity activity = Robolectric.buildActivity(HolyShipActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals(0, Util.permGetAccountsGranted());
        Util.permGetAccountsRequest();
        // GET_ACCOUNTS is not granted, so the request is expected to go out.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadow.getLastRequestedPermission().requestedPermissions[0]);

        shadow.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(1, Util.permWriteExtStorageGranted());
        Util.permWriteExtStorageRequest();
        // WRITE_EXTERNAL_STORAGE is already granted, so no new request is expected; the last
        // request is still the earlier GET_ACCOUNTS one.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void logPurchaseBeforeLoggerIsDropped() throws Exception {
        java.lang.reflect.Field logger = FacebookPlugin.class.getDeclaredField("logger");
        logger.setAccessible(true);
        // Clears the private static logger through reflection, to stand in for a call made before
        // the activity sets up Facebook.
        logger.set(null, null);

        FacebookPlugin.logPurchase(1.0, "EUR");
        assertFalse(log("AppEventsLogger").contains("logPurchase"));
        assertTrue(log("FacebookPlugin").contains("Logger not initialized"));
    }

    @Test
    public void postMessageToWallNeedsSignedInFacebookUser() {
        Robolectric.buildActivity(HolyShipActivity.class).setup();
        // No signed-in user, and then a user with an empty Facebook id, must both be refused
        // before any Graph request is logged.
        assertFalse(FacebookPlugin.postMessageToWall("guest"));
        RaveSocial.usersManager.setCurrent(new RaveUser(false, false, ""));
        assertFalse(FacebookPlugin.postMessageToWall("no facebook"));
        assertEquals("", log("GraphRequest"));

        RaveSocial.usersManager.setCurrent(new RaveUser(false, false, "1234"));
        assertTrue(FacebookPlugin.postMessageToWall("Sailing!"));
        // The post is expected to run through the main looper, so it is idled before the Graph
        // request log is read.
        ShadowLooper.idleMainLooper();
        assertTrue(log("GraphRequest").contains("POST /1234/feed Bundle[{message=Sailing!}]"));
        assertTrue(log("FacebookPlugin").contains("postMessageToWall: "));
    }
}
