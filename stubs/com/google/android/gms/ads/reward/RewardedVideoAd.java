/*
 * Stand-in for the Google Mobile Ads SDK's rewarded video (no ad server here): a request loads
 * from the main looper, and show() plays the video to its end and grants its reward, unless the
 * user is set to close it before its end.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** Whether the user closes each video before its end, which grants no reward. */
    public static boolean closedBeforeEnd;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /**
     * Callbacks run at once, inside show(), unlike the SDK, where they follow the user's viewing.
     */
    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        if (!closedBeforeEnd) {
            listener.onRewarded(new RewardItem() {
            });
        }
        listener.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
