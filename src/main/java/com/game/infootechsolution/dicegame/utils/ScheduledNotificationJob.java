/*
 * Firebase JobDispatcher service that posts a fixed promotional notification on channel
 * "channel_02" each time the dispatcher runs it, then reports the job finished. sendNotification
 * picks the tap target from PrefManager's first-launch flag and gives it a HomeActivity back
 * stack. It then wraps that in a one-shot PendingIntent and posts the notification under id 0.
 */
package com.game.infootechsolution.dicegame.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.activities.HomeActivity;
import com.game.infootechsolution.dicegame.activities.LoginActivity;

import timber.log.Timber;

public class ScheduledNotificationJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.d("TESTING onStartJob");
        sendNotification();
        // The notification is posted synchronously, so returning false tells the dispatcher the
        // work is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the dispatcher not to retry the job if it is stopped early.
        return false;
    }

    private void sendNotification() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Timber.d("TESTING sendNotification");
        // On Android 8 and later, the notification appears only if a channel with id channel_02
        // exists. setChannelId below repeats the id already given to the builder.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel_02")
                .setContentTitle("Play and Earn cash daily.")
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentText("Win Daily up to Rupee 500 Cash.")
                .setAutoCancel(true)                                                 // cancel automatically when clicked
                .setSound(defaultSoundUri)                                           // notification sound
                .setChannelId("channel_02")
                .setPriority(NotificationCompat.PRIORITY_MAX);                      // make the notification max priority

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

        Intent i;
        // A stored true opens HomeActivity, while false (the default) opens LoginActivity.
        if (new PrefManager(getApplicationContext()).getIsFirstTimeLaunch()) {
            i = new Intent(getApplicationContext(), HomeActivity.class);
        } else {
            i = new Intent(getApplicationContext(), LoginActivity.class);
        }
        // Adds HomeActivity's manifest parent chain, so pressing Back from the opened screen goes
        // up through it instead of leaving the app.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(i);
        // FLAG_ONE_SHOT lets the intent fire only once. Request code 0 makes every posting use the
        // same PendingIntent slot.
        PendingIntent contentPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(contentPendingIntent);


        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The fixed id 0 replaces any earlier notification from this job instead of adding
            // another one.
            manager.notify(0, mBuilder.build());
        }
    }
}
