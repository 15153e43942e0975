/*
 * Shows a welcome toast once a signed-in or personalized user has stayed on the parent activity
 * for two seconds. showIfLoggedIn checks the toast setting, the user's state and that the given
 * activity is the parent. It then replaces any earlier observer instance, starts a one-shot timer
 * and registers for resume and pause notifications. A resume of the parent restarts the timer,
 * while a pause or any other resume cancels it. When the timer fires with the parent on top, the
 * toast shows and the observer is removed.
 */
package com.telvator.bfglib.bfgAuthFlow;

import android.app.Activity;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgreporting.bfgRave;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeToast
{
    private final static long TIMER_POLL_INTERVAL_MS = 2000;

    private static Timer mTimer = null;
    private static Object mTimerLock = new Object();

    public static void showIfLoggedIn(Activity parentActivity)
    {
        if (bfgSettings.getBoolean("bfg_toast_enabled", true)
            && (bfgRave.sharedInstance().isCurrentAuthenticated() || bfgRave.sharedInstance().isCurrentPersonalized())
            && (parentActivity == bfgManager.getParentViewController()))
        {
            NSNotificationCenter center = NSNotificationCenter.defaultCenter();
            // Dropping the previous instance first keeps repeated calls from leaving several
            // observers that would each restart the timer.
            center.removeObserver(mSelfReference);
            mSelfReference = new WelcomeToast();
            startIdleTimer();
            center.addObserver(mSelfReference, "notification_activity_resumed", "bfg_activity_resume", null);
            center.addObserver(mSelfReference, "notification_activity_paused", "bfg_activity_pause", null);
        }
    }

    private static void startIdleTimer()
    {
        synchronized (mTimerLock)
        {
            if (mTimer != null)
            {
                mTimer.cancel();
            }

            mTimer = new Timer();
            // A single run, after TIMER_POLL_INTERVAL_MS on the Timer's background thread, with no
            // repeat.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer is cleared before the check, so if another activity is on top,
                    // nothing shows until a later parent resume starts a new timer.
                    stopIdleTimer();
                    if (bfgManager.sharedInstance().getTopMostViewController() == bfgManager.getParentViewController())
                    {
                        WelcomeToastDialog.showToast();
                        NSNotificationCenter.defaultCenter().removeObserver(mSelfReference);
                        mSelfReference = null;
                    }
                }
            }, TIMER_POLL_INTERVAL_MS);
        }
    }

    private static void stopIdleTimer()
    {
        synchronized (mTimerLock)
        {
            if (mTimer != null)
            {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    public void notification_activity_resumed(final NSNotification note)
    {
        Activity resumedActivity = (Activity) note.getObject();
        if (resumedActivity == bfgManager.getParentViewController())
        {
            startIdleTimer();
        }
        else
        {
            stopIdleTimer();
        }
    }

    public void notification_activity_paused(final NSNotification note)
    {
        stopIdleTimer();
    }

    /**
     * The one registered observer, or null before the first qualifying call and after the toast
     * has been shown.
     */
    private static WelcomeToast mSelfReference = null;
}
