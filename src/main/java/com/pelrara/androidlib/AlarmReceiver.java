/*
 * Turns an alarm broadcast into a status-bar notification. Util.notifCreate schedules the
 * broadcast with title, text and activity extras. onReceive reads those extras and builds a
 * notification whose tap opens that activity, or UnityPlayerActivity when the class can't be
 * loaded, and posts it under one fixed id.
 */
package com.pelrara.androidlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class AlarmReceiver extends BroadcastReceiver {

    static final String LOG_TAG = "Altitude";
    /**
     * Every alarm posts under this one id, so a newer notification replaces any that is still
     * showing instead of stacking beside it.
     */
    static final int NOTIF_ID = 41466;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "Received Alarm");

        Bundle bundle = intent.getExtras();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
            .setContentTitle(bundle.getString("title"))
            .setContentText(bundle.getString("text"))
            .setTicker(bundle.getString("text"), null)
            .setSmallIcon(R.drawable.ic_stat_notif_small);

        String className = bundle.getString("activity");

        // restart the current activity
        Intent resultIntent;
        try {
            // The class name comes from the package's launch intent, resolved when the alarm was
            // scheduled.
            resultIntent = new Intent(context, Class.forName(className));
        } catch (ClassNotFoundException e) {
            resultIntent = new Intent(context, UnityPlayerActivity.class);
        }
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                0
            );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notif = mBuilder.build();
        // Dismisses the notification once the user taps it.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(NOTIF_ID, notif);
        Log.d(LOG_TAG, "Fired launch intent");
    }
}
