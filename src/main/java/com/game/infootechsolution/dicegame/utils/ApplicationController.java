/*
 * Application subclass that stores itself in a static field at start so other code can reach it
 * through getInstance. It plants a Timber tree chosen by build type and, on Android 8.0 and later,
 * registers the high-importance notification channel "channel_02". It owns one Volley
 * RequestQueue, created on the first addToRequestQueue and reused for every later request.
 */
package com.game.infootechsolution.dicegame.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.game.infootechsolution.dicegame.BuildConfig;

import timber.log.Timber;

/**
 * The app: holds the one Volley queue, plants the Timber tree and creates the notification
 * channel "channel_02" that ScheduledNotificationJob posts on.
 */
public class ApplicationController extends Application {
    private static ApplicationController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object from here on; before this runs it returns
        // null.
        instance = this;
        // Debug builds log through Timber.DebugTree; other builds use ReleaseTree.
        Timber.plant(BuildConfig.DEBUG ? new Timber.DebugTree() : new ReleaseTree());
        // NotificationChannel exists only from API 26 (O), so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel("channel_02", "Daily reminder", NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created lazily from the application context, so the queue holds no activity that
            // queued a request.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
