/*
 * Static helpers that show AdMob ads. showInterstitialAd builds a new interstitial on each call,
 * loads it and shows it as soon as it loads. showAdDialogClick and showAdDialog each open a
 * non-cancelable dialog from layout_ad_dialog that holds two banner AdViews and a countdown label;
 * when the countdown ends they request an interstitial and dismiss the dialog. The click variant
 * reads its wait time from PrefManager under AD_WAIT_TIME and closes the dialog when a banner is
 * clicked. The other variant always waits 15 seconds and closes only when its timer ends.
 */
package com.game.infootechsolution.dicegame.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.game.infootechsolution.dicegame.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHub {
    /**
     * Replaced on every call. The listener reads this shared field rather than a local, so it
     * always refers to the most recently created ad.
     */
    private static InterstitialAd interstitialAd;
    private static int count=1;
    public static void showInterstitialAd(final Context context) {

        interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from the interstitial_ad_id string resource.
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // onAdLoaded shows the ad immediately, so every call to this method ends with an
                // interstitial on screen once loading succeeds. A failed load shows nothing.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                count=count+1;
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);


            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }

    private static void showToast(final Context context) {
        new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Toast.makeText(context, "Please Wait " + (millisUntilFinished / 1000)+" Seconds ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                AdHub.showInterstitialAd(context);
                Toast.makeText(context,"Click To Close!",Toast.LENGTH_SHORT).show();
            }
        }.start();
    }

    public static void showAdDialogClick(final Context context )
    {
        final PrefManager prefManager=new PrefManager(context);

        // Not cancelable, so back and outside touches leave it open. It closes only through a
        // banner click or the countdown's onFinish.
        final Dialog dialog=new Dialog(context,R.style.DialogTheme);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.layout_ad_dialog);

        // Before Lollipop the framework dialog draws a title divider, which is looked up by
        // resource name and made transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            divider.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
        }
        // A transparent window background means only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        dialog.show();

        // Views are looked up after setContentView, from the dialog's own layout.
        final TextView textViewShowTimer=dialog.findViewById(R.id.tv_show_timer);

        AdView    adView=dialog.findViewById(R.id.ad);
        final TextView textViewShowAdClick=dialog.findViewById(R.id.tv_show_ad_click);
        AdView    adView3=dialog.findViewById(R.id.ad3);

        textViewShowTimer.setVisibility(View.VISIBLE);

        // One request is reused for both banners.
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
                // Clicking this banner closes the dialog, but the countdown is not cancelled, so
                // its onFinish still requests an interstitial later.
                dialog.dismiss();
                Toast.makeText(context,"Ad Clicked",Toast.LENGTH_SHORT).show();
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        adView3.loadAd(adRequest);
        adView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
                // The second banner closes the dialog too, without the toast.
                dialog.dismiss();
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        // The stored string must be a decimal integer, or parseInt throws NumberFormatException.
        // For example, "10" gives a 10,000 ms countdown. The int product stays exact only up to
        // 2,147,483 seconds.
        int waitSeconds=Integer.parseInt(prefManager.getStringValue(AppConstants.AD_WAIT_TIME));
        new CountDownTimer(waitSeconds*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 7,400 ms remaining displays "Please Wait
                // 7 Seconds".
                textViewShowTimer.setText("Please Wait "+(millisUntilFinished / 1000)+ " Seconds" );
            }

            @Override
            public void onFinish() {
                // The interstitial is requested first and the dialog dismissed after. The label
                // swap changes views inside the dismissed dialog.
                AdHub.showInterstitialAd(context);
                dialog.dismiss();
                textViewShowTimer.setVisibility(View.GONE);
                textViewShowAdClick.setVisibility(View.VISIBLE);
            }
        }.start();
        dialog.show();
    }


    public static void showAdDialog(final Context context )
    {
        // This variant uses the default dialog theme instead of DialogTheme.
        final Dialog dialog=new Dialog(context);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.layout_ad_dialog);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            divider.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.show();

        final TextView textViewShowTimer=dialog.findViewById(R.id.tv_show_timer);
        final AdView    adView  =dialog.findViewById(R.id.ad);
        // The second banner is the ad3 view, the same one the click variant uses.
        AdView    adView2 =dialog.findViewById(R.id.ad3);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView2.loadAd(adRequest);

        // Fixed 15 s wait. No ad listeners are attached here, so only this timer closes the
        // dialog.
        new CountDownTimer(1000 * 15, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                textViewShowTimer.setText("Please Wait "+(millisUntilFinished / 1000)+ " Seconds" );

            }

            @Override
            public void onFinish() {
                AdHub.showInterstitialAd(context);
                // The guard skips dismiss when the dialog is no longer showing.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }

            }

        }.start();
        // The dialog was already shown above, so this call runs only if the dialog is not showing
        // at this point.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
