package com.telvator.bfglib.bfgAuthFlow;

import android.app.Activity;
import android.widget.Toast;

import com.telvator.bfglib.bfgManager;

/**
 * Shows the welcome toast on the parent activity.
 */
public class WelcomeToastDialog
{
    /**
     * May be called from any thread; the toast is shown on the parent activity's UI thread.
     */
    public static void showToast()
    {
        final Activity activity = bfgManager.getParentViewController();
        // With no parent activity, before the first or after it finishes, no toast is shown.
        if (activity == null)
        {
            return;
        }
        // A Toast needs a thread with a Looper, which the UI thread has.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Welcome back!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
