/*
 * Robolectric tests for Util's static bridges: alarms and notifications, share choosers, and
 * device queries. Each test runs against a freshly set-up HolyShipActivity. That activity is the
 * first one created, so bfgManager makes it the parent. tearDown clears the parent and the
 * notification center, so the next test's activity becomes the parent again instead of being
 * ignored.
 */
package com.pelrara.androidlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.holyshipgooglef2p.HolyShipActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private HolyShipActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HolyShipActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // bfgManager.activityCreated keeps only the first activity while the parent is null.
        // Without this step, static state left from this test would keep a dead activity as the
        // parent for the next one.
        bfgManager.activityFinished(activity);
        // activityCreated initializes the center again, so each test starts with no observers or
        // pending posts.
        NSNotificationCenter.destroy();
    }

    private Notification postedNotification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads back whatever was posted under AlarmReceiver's fixed id, so a later post under the
        // same id replaces an earlier one.
        return shadowOf(manager).getNotification(AlarmReceiver.NOTIF_ID);
    }

    @Test
    public void notificationAlarmIsSetCancelledAndPosted() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Taken before scheduling, so the expected trigger is 3600 s × 1000 = 3,600,000 ms after
        // it; the 5000 ms slack covers the time spent between reading the clock and setting the
        // alarm.
        long now = System.currentTimeMillis();
        Util.notifCreate(3600, "Holy Ship", "Your ship is ready", 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 3600_000) < 5000);

        // Cancelling by the same id 7 is expected to remove the only alarm scheduled.
        Util.notifCancel(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // A delay of 0 lets the test fire the alarm at once; idling the main looper then runs the
        // receiver's work before the notification is read.
        Util.notifCreate(0, "Holy Ship", "Your ship is ready", 8);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        Notification notif = postedNotification();
        assertEquals("Holy Ship", notif.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your ship is ready", notif.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Your ship is ready", notif.tickerText);
        assertEquals(R.drawable.ic_stat_notif_small, notif.getSmallIcon().getResId());
        // The auto-cancel bit is expected to be set, so a tap also dismisses the notification.
        assertTrue((notif.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap intent is expected to open the activity named in the alarm, here the launching
        // HolyShipActivity.
        assertEquals(HolyShipActivity.class.getName(),
                shadowOf(notif.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmWithUnknownActivityOpensUnityPlayerActivity() {
        // The class named in the "activity" extra does not exist, so the receiver is expected to
        // fall back to UnityPlayerActivity for the tap.
        Intent alarm = new Intent(activity, AlarmReceiver.class)
                .putExtra("title", "t").putExtra("text", "x").putExtra("activity", "com.example.Gone");
        new AlarmReceiver().onReceive(activity, alarm);
        PendingIntent tap = postedNotification().contentIntent;
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    private Intent sharedIntent() {
        // getNextStartedActivity consumes the started intent, so each call sees the next share.
        // The real send intent sits inside the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareTextOpensChooser() {
        Util.shareText("Holy Ship", "Come sail");
        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Holy Ship", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Come sail", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImageUsesContentUriForOwnFilesAndFileUriOtherwise() throws Exception {
        // A three-byte file in the app's internal files directory, the case the file provider can
        // serve.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "shot.png"))) {
            out.write(new byte[] { 1, 2, 3 });
        }
        Util.shareImage("Holy Ship", "My ship", "shot.png");
        Intent send = sharedIntent();
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // An internal file is expected to go out as a content URI under the fileprovider
        // authority, with a read grant on the intent. Reading the 3 bytes back shows the provider
        // resolves it.
        assertEquals("content://com.telvator.holyshipgooglef2p.fileprovider/files/shot.png", uri.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(3, in.readAllBytes().length);
        }

        // A name not found in internal files is expected to fall back to a file URI in the
        // external files directory.
        Util.shareImage("Holy Ship", "My ship", "missing.png");
        uri = sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file://" + activity.getExternalFilesDir(null) + "/missing.png", uri.toString());
    }

    @Test
    public void deviceQueries() {
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        assertEquals("com.android.vending", Util.getInstallerPackageName());

        // The IMSI query needs READ_PHONE_STATE, so it is granted before the subscriber id is set
        // and read back.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("310260000000000");
        assertEquals("310260000000000", Util.getIMSI());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        // Registers the package with the shadow package manager, so only that name is expected to
        // count as installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(Util.IsPackageInstalled("com.example.installed"));
        assertFalse(Util.IsPackageInstalled("com.example.absent"));
    }
}
