/*
 * Robolectric tests for bfgManager's lifecycle dispatch, NSNotificationCenter's observers and
 * delayed posts, the welcome toast's timing, and the newsletter flag. Recorder collects the
 * notifications it observes as "name:object" strings, so the order of delivery can be checked.
 * OneShot also removes itself while it is being notified. tearDown resets the parent activity, the
 * center and the Rave user, because all three are static and would otherwise carry over into the
 * next test.
 */
package com.telvator.bfglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.telvator.bfglib.bfgAuthFlow.WelcomeToast;
import com.telvator.bfgunityandroid.bfgSplashUnityWrapper;
import com.telvator.holyshipgooglef2p.HolyShipActivity;

import co.ravesocial.sdk.RaveSocial;
import co.ravesocial.sdk.core.RaveUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class bfgManagerTest {
    /** Records the notifications it observes as "name:object". */
    public static class Recorder {
        public final List<String> received = new ArrayList<>();

        public void onNote(NSNotification note) {
            // The object's toString is used, so the lifecycle entries compare against the
            // activity's own string form.
            received.add(note.getName() + ":" + note.getObject());
        }
    }

    /** Removes itself from the default center while it is being notified. */
    public static class OneShot extends Recorder {
        @Override
        public void onNote(NSNotification note) {
            super.onNote(note);
            // Removing itself during delivery must not break the current dispatch, and later posts
            // must no longer reach it.
            NSNotificationCenter.defaultCenter().removeObserver(this, note.getName(), null);
        }
    }

    @After
    public void tearDown() {
        // The argument is the current parent, so the parent is always cleared and the next test's
        // first activity takes its place.
        bfgManager.activityFinished(bfgManager.getParentViewController());
        NSNotificationCenter.destroy();
        // Puts back the (true, false, null) user that the last toast test treats as a plain guest,
        // so a signed-in user from one test does not leak into the next.
        RaveSocial.usersManager.setCurrent(new RaveUser(true, false, null));
    }

    private static int receivers(String action) {
        // Counts the receivers that the application would deliver this action to, which shows
        // whether the activity registered or unregistered its screen and connectivity receivers.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    @Test
    public void lifecycleReachesObserversAndReceivers() {
        // Only created, so the observers can be added before start and resume send anything.
        ActivityController<HolyShipActivity> controller = Robolectric.buildActivity(HolyShipActivity.class).create();
        HolyShipActivity activity = controller.get();
        Recorder recorder = new Recorder();
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        for (String name : new String[] { "bfg_activity_resume", "bfg_activity_pause",
                "bfg_app_resume", "bfg_app_pause", "bfg_app_stop" }) {
            center.addObserver(recorder, "onNote", name, null);
        }

        // After start, exactly one receiver is expected for screen-off and one for connectivity;
        // after stop, none.
        controller.start();
        assertEquals(1, receivers(Intent.ACTION_SCREEN_OFF));
        assertEquals(1, receivers(ConnectivityManager.CONNECTIVITY_ACTION));
        controller.resume().pause().stop();
        assertEquals(0, receivers(Intent.ACTION_SCREEN_OFF));
        assertEquals(0, receivers(ConnectivityManager.CONNECTIVITY_ACTION));
        // bfgManager sends the activity-level notification before the app-level one on resume and
        // pause. Stop sends only the app-level one, and only because this activity is the parent.
        assertEquals(List.of("bfg_activity_resume:" + activity, "bfg_app_resume:" + activity,
                "bfg_activity_pause:" + activity, "bfg_app_pause:" + activity,
                "bfg_app_stop:" + activity), recorder.received);

        // Back press is expected to finish the activity, and bfgManager.activityFinished then
        // clears the parent.
        activity.onBackPressed();
        assertNull(bfgManager.getParentViewController());
    }

    @Test
    public void notificationCenterObserversAndDelayedPosts() {
        Robolectric.buildActivity(HolyShipActivity.class).setup();
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        OneShot oneShot = new OneShot();
        Recorder recorder = new Recorder();
        center.addObserver(oneShot, "onNote", "game_event", null);
        center.addObserver(recorder, "onNote", "game_event", null);

        // The delay counts in seconds: idling 4 s delivers nothing, and 1 s more brings the total
        // to 5 and delivers the post. oneShot removes itself on this delivery.
        center.postNotification(new NSNotification("game_event", "late"), 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(recorder.received.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("game_event:late"), recorder.received);

        // Removing a name that was never registered is expected to do nothing.
        center.removeObserver(recorder, "never_registered", null);
        // This form drops all of recorder's registrations, so the next "removed" dispatch reaches
        // no one, since oneShot is already gone.
        center.removeObserver(recorder);
        NSNotificationCenter.dispatchNotification(new NSNotification("game_event", "removed"));
        center.addObserver(recorder, "onNote", "game_event", null);
        center.postNotification(new NSNotification("game_event", "destroyed"), 1);
        // Destroying the center drops the 1 s post still pending, so idling 2 s adds nothing to
        // either list.
        NSNotificationCenter.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("game_event:late"), recorder.received);
        assertEquals(List.of("game_event:late"), oneShot.received);
    }

    /** Waits past WelcomeToast's two quiet seconds, then runs what its timer posted. */
    private static void waitForToastTimer() throws InterruptedException {
        // The sleep passes real time, which WelcomeToast's timer follows; idling the looper then
        // runs what the timer posted to the main thread.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void welcomeToastShowsOnceForSignedInUser() throws InterruptedException {
        RaveSocial.usersManager.setCurrent(new RaveUser(false, false, null));
        ActivityController<HolyShipActivity> controller = Robolectric.buildActivity(HolyShipActivity.class).setup();
        // setup already went through activityCreated, which called showIfLoggedIn; this second
        // call must still end in one toast.
        WelcomeToast.showIfLoggedIn(controller.get());
        waitForToastTimer();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Welcome back!", ShadowToast.getTextOfLatestToast());

        // A pause and resume after the toast is shown is expected not to show it again.
        controller.pause().resume();
        waitForToastTimer();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void welcomeToastWaitsForQuietResumeAndSkipsGuests() throws InterruptedException {
        RaveSocial.usersManager.setCurrent(new RaveUser(true, true, null));
        ActivityController<HolyShipActivity> controller = Robolectric.buildActivity(HolyShipActivity.class).setup();
        // Pausing at once breaks the quiet period, so no toast appears until the activity stays
        // resumed for the full wait.
        controller.pause();
        waitForToastTimer();
        assertEquals(0, ShadowToast.shownToastCount());
        controller.resume();
        waitForToastTimer();
        assertEquals(1, ShadowToast.shownToastCount());
        // Finishing clears the parent, so the next activity becomes the parent and
        // WelcomeToast.showIfLoggedIn runs again, this time for a plain guest.
        controller.pause().stop().destroy();
        controller.get().finish();

        RaveSocial.usersManager.setCurrent(new RaveUser(true, false, null));
        Robolectric.buildActivity(HolyShipActivity.class).setup();
        waitForToastTimer();
        // The count stays at the earlier 1, so the plain guest got no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void newsletterFlagOutlivesRestart() {
        ActivityController<HolyShipActivity> first = Robolectric.buildActivity(HolyShipActivity.class).setup();
        assertFalse(bfgSplashUnityWrapper.getNewsletterSent());
        // The flag goes into the parent's SharedPreferences, which outlive the activity.
        bfgSplashUnityWrapper.setNewsletterSent(true);
        first.pause().stop().destroy();
        // Finishing clears the parent, so the second activity becomes the parent and reads the
        // same preferences.
        first.get().finish();

        HolyShipActivity second = Robolectric.buildActivity(HolyShipActivity.class).setup().get();
        assertSame(second, bfgManager.getParentViewController());
        assertTrue(bfgSplashUnityWrapper.getNewsletterSent());
    }
}
