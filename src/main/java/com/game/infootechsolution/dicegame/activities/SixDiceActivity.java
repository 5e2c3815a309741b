/*
 * Runs a six-dice betting screen: the player taps a min or max roll button, six dice shake and get
 * random faces, and a second later the total is checked against the chosen range that came from
 * the server. setMinMaxValue posts to the configured endpoint on start and on some later taps, and
 * stores the ranges, point values, ad click interval and wait time in PrefManager, which
 * showResult reads later. Each win or loss is reported through settingValueForWinOrLose, and the
 * result appears in a bottom sheet behind a countdown. Tap counters decide when an ad dialog
 * replaces a roll. A stored hit count locks play at every multiple of ten until a rewarded video
 * is watched through.
 */
package com.game.infootechsolution.dicegame.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.utils.AdHub;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.ConnectionDetector;
import com.game.infootechsolution.dicegame.utils.PrefManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * State lives in fields rather than locals because the animation listener, the delayed result
 * runnable and the Volley listeners all read it after roll_dice has returned.
 */
public class SixDiceActivity extends AppCompatActivity {
    /**
     * Sent as dice_type with the range request and as type in each points record, so both calls
     * name the six-dice game.
     */
    private static final String DICE_TYPE = "6";
    private TextView textViewDiceNo;
    private ImageView imageViewFirstDice;
    private ImageView imageViewSecondDice;
    private ImageView imageViewThreeDice;
    private ImageView imageViewFourDice;
    private ImageView imageViewFifthDice;
    private ImageView imageViewSixDice;
    /**
     * Holds the faces of the current roll, one slot per die, filled in the order the animations
     * finish rather than in view order; slots are not cleared between rolls, so until all six land
     * the sum mixes new and previous faces.
     */
    private int[] valuesOfDice = new int[6];
    /**
     * Index of the next slot to fill; each animation end writes that slot and advances the index,
     * so it reaches 6 once every die has landed.
     */
    private int count = 0;
    /**
     * Sum of all six slots, recomputed on each animation end; showResult compares it with the
     * chosen range.
     */
    private int totalValue;
    private ImageView imageViewRollMin;
    private ImageView imageViewRollMax;
    /**
     * Counts connected roll-button taps, starting at 1, and decides when an ad dialog replaces a
     * roll and when ranges are fetched again.
     */
    private int hitCount = 1;
    private TextView textViewMinValue;
    private TextView textViewMaxValue;
    private PrefManager prefManager;
    /**
     * Points record built by settingValueForWinOrLose and read by that request's getParams when
     * the request is sent.
     */
    private JSONArray jsonArray = null;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    /**
     * False between onPause and onResume, and gates the progress dialogs so they only show while
     * the screen is in the foreground.
     */
    private boolean isActivityActive = true;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Posts the delayed result check; onDestroy clears its queue.
     */
    private final Handler handler = new Handler();
    private Button buttonSeeVideo;
    private TextView textViewFullVideo;
    private LinearLayout linearLayoutSeeVideo, layoutPlayButton;
    /**
     * Set by onRewarded and read when the video closes, to tell a full watch from an early close.
     */
    private boolean isVideoCompleted;
    private static final Random RANDOM = new Random();
    /**
     * Tick counter shared by both result-sheet timers; it drives the progress bar and goes back to
     * 0 when a timer finishes.
     */
    private int sec = 0;
    /**
     * Ad click interval from the last range response, also stored under AD_CLICK_COUNT, where the
     * click handlers read it.
     */
    private int adHitCount = 1;

    /**
     * Returns an even chance of each face from 1 to 6: nextInt(6) yields 0 to 5 and adding 1
     * shifts that, so 0 becomes 1 and 5 becomes 6.
     */
    private static int randomDiceValue() {
        return RANDOM.nextInt(6) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_dice);
        // The ads SDK is initialized before the interstitial and the banners below are loaded.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        initializeViews();
        detector = new ConnectionDetector(this);

        AdHub.showInterstitialAd(this);


        AdView adView = findViewById(R.id.ad);
        AdView adViewFirst = findViewById(R.id.ad_first);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adViewFirst.loadAd(adRequest);

        prefManager = new PrefManager(this);
        // The video prompt replaces the play buttons on entry whenever the stored flag says the
        // last required video was not watched through.
        if (!prefManager.getSixDiceIsVideoCompleted()) {
            visibleVideoAdOptions();
        }


        // The dialog stays up until the response or error listener in setMinMaxValue dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCanceledOnTouchOutside(false);
        if (isActivityActive) {
            dialog.show();
        }

        // Ranges have to be fetched before a roll can be judged, because showResult reads the
        // limits this call stores.
        setMinMaxValue();

        imageViewRollMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled at once so a second tap can't start another roll;
                // showResult or the ad branch below re-enables them.
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                if (detector.isConnected()) {
                    int adClickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);

                    // With an AD_CLICK_COUNT of 5, taps 5, 10 and 15 show the click ad dialog, in
                    // addition to whatever the rest of this handler does.
                    if (hitCount % adClickCount == 0) {
                        AdHub.showAdDialogClick(SixDiceActivity.this);
                    }
                    // Every fourth tap shows an ad instead of rolling: taps 1, 2 and 3 roll, tap 4
                    // shows the ad and re-enables the buttons, taps 5, 6 and 7 roll, and so on.
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(SixDiceActivity.this);
                    } else {
                        roll_dice("min");
                        // Ranges are fetched again on taps 15, 30 and 45; tap 60 is a multiple of
                        // 4, so it takes the ad branch and skips the fetch.
                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }
                        AdHub.showInterstitialAd(SixDiceActivity.this);
                    }
                    // Incremented on every connected tap, ad or roll, so the modulo checks see the
                    // next tap number.
                    hitCount++;
                } else {
                    Toast.makeText(SixDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        imageViewRollMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the min handler, except that the roll is judged against the max range.
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                if (detector.isConnected()) {

                    int adClickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);
                    if (hitCount % adClickCount == 0) {
                        AdHub.showAdDialogClick(SixDiceActivity.this);
                    }
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(SixDiceActivity.this);
                    } else {
                        roll_dice("max");
                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }
                        AdHub.showInterstitialAd(SixDiceActivity.this);
                    }
                    hitCount++;
                } else {
                    Toast.makeText(SixDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        isActivityActive = true;
        Timber.d("onResume");
        // The rewarded video instance only exists after the see-video button has been tapped,
        // hence the null check here and in onPause and onDestroy.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared so that progress dialogs requested while the screen is in the background are not
        // shown.
        isActivityActive = false;
        Timber.d("onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops a pending showResult runnable so it cannot build dialogs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }


    private void setMinMaxValue() {
        // Posts id, dice_type and app_version as form fields; a success of 1 carries ranges and
        // settings, and any other value is treated as an app that needs updating.
        StringRequest request = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }

                Timber.d("LOGS" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        // check_ads_click arrives as a string and is parsed here, because the
                        // click handlers use it as a modulo.
                        adHitCount = Integer.parseInt(jsonObject.getString("check_ads_click"));
                        prefManager.setIntegerValue(AppConstants.AD_CLICK_COUNT, adHitCount);
                        JSONArray minimumRange = jsonObject.getJSONArray("minimum_range");
                        JSONArray maximumRange = jsonObject.getJSONArray("maxumum_range");
                        JSONArray gamePoints = jsonObject.getJSONArray("game_points");
                        String waitTime = jsonObject.getString("waiting_time");
                        prefManager.setStringValue(AppConstants.AD_WAIT_TIME, waitTime);

                        // Only the first element of each range array and of game_points is read.
                        JSONObject jsonObjectMinimum = minimumRange.getJSONObject(0);
                        JSONObject jsonObjectMaximum = maximumRange.getJSONObject(0);

                        String lossPoint = gamePoints.getJSONObject(0).getString("loss_point");
                        String winPoint = gamePoints.getJSONObject(0).getString("win_point");

                        // loss_point and win_point are stored as strings, then shown in the result
                        // sheets and sent as the value of the points record.
                        prefManager.setSixDiceGivingMoneyMin(lossPoint);
                        prefManager.setSixDiceGivingMoneyMax(winPoint);

                        // A minimum_range entry with min "6" and max "18" and a maxumum_range
                        // entry with min "25" and max "36" become limits 6 to 18 for min rolls and
                        // 25 to 36 for max rolls.
                        int minLowValue = Integer.parseInt(jsonObjectMinimum.getString("min"));
                        int minHighValue = Integer.parseInt(jsonObjectMinimum.getString("max"));
                        int maxLowValue = Integer.parseInt(jsonObjectMaximum.getString("min"));
                        int maxHighValue = Integer.parseInt(jsonObjectMaximum.getString("max"));

                        prefManager.setSixDiceMinLowValue(minLowValue);
                        prefManager.setSixDiceMinHighValue(minHighValue);
                        prefManager.setSixDiceMaxLowValue(maxLowValue);
                        prefManager.setSixDiceMaxHighValue(maxHighValue);

                        // The labels show the raw strings, such as "6 - 18".
                        textViewMinValue.setText(jsonObjectMinimum.getString("min") + " - " + jsonObjectMinimum.getString("max"));
                        textViewMaxValue.setText(jsonObjectMaximum.getString("min") + " - " + jsonObjectMaximum.getString("max"));


                    } else {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // With the roll buttons disabled and a dialog that can't be cancelled,
                        // play stops until the player leaves for the store.
                        imageViewRollMin.setEnabled(false);
                        imageViewRollMax.setEnabled(false);

                        AlertDialog.Builder builder = new AlertDialog.Builder(SixDiceActivity.this);
                        builder.setTitle("Update");
                        builder.setMessage("Please Update the Game For Latest Features.");
                        builder.setCancelable(false);

                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String appPackageName = getPackageName();
                                try {
                                    // The store app's market URI is tried first; if no activity
                                    // handles it, the web listing opens instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        builder.show();

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and any ranges stored by an earlier
                    // response stay in PrefManager.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                // A failed range fetch leaves the screen, since rolls can't be judged without
                // ranges.
                onBackPressed();
                finish();
                Toast.makeText(SixDiceActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", "dice_interval_with_version");
                params.put("dice_type", DICE_TYPE);
                params.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }


    /**
     * type is "min" or "max" and is only passed on to showResult.
     */
    private void roll_dice(final String type) {
        // Six separate animation objects are needed because the shared listener tells the dice
        // apart by which instance ended.
        final Animation shake1 = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation shake2 = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation shake3 = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation shake4 = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation shake5 = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation shake6 = AnimationUtils.loadAnimation(this, R.anim.shake);

        final Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each die gets its face when its own shake ends, so the faces appear one at a
                // time.
                int valueOfDice = randomDiceValue();
                Timber.d("ValueOfDice %s", valueOfDice);
                valuesOfDice[count] = valueOfDice;
                count++;
                // The drawable is looked up by name, so a face of 4 resolves "dice_4" in the app
                // package.
                int resourceId = getResources().getIdentifier("dice_" + valueOfDice, "drawable", BuildConfig.APPLICATION_ID);

                if (animation == shake1) {
                    imageViewFirstDice.setImageResource(resourceId);
                } else if (animation == shake2) {
                    imageViewSecondDice.setImageResource(resourceId);
                } else if (animation == shake3) {
                    imageViewThreeDice.setImageResource(resourceId);
                } else if (animation == shake4) {
                    imageViewFourDice.setImageResource(resourceId);
                } else if (animation == shake5) {
                    imageViewFifthDice.setImageResource(resourceId);
                } else if (animation == shake6) {
                    imageViewSixDice.setImageResource(resourceId);
                }
                // The shown total updates after every die lands, so it changes until the last one
                // ends.
                textViewDiceNo.setText("" + (valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2] + valuesOfDice[3] + valuesOfDice[4] + valuesOfDice[5]));

                totalValue = valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2] + valuesOfDice[3] + valuesOfDice[4] + valuesOfDice[5];
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        shake1.setAnimationListener(listener);
        shake2.setAnimationListener(listener);
        shake3.setAnimationListener(listener);
        shake4.setAnimationListener(listener);
        shake5.setAnimationListener(listener);
        shake6.setAnimationListener(listener);

        imageViewFirstDice.startAnimation(shake1);
        imageViewSecondDice.startAnimation(shake2);
        imageViewThreeDice.startAnimation(shake3);
        imageViewFourDice.startAnimation(shake4);
        imageViewFifthDice.startAnimation(shake5);
        imageViewSixDice.startAnimation(shake6);

        // The reset runs after the animations start but before any has ended, since their end
        // callbacks come later on the main thread, so the first end writes slot 0.
        count = 0;
        // The check is only scheduled here, so the dice have time to settle first.
        showResult(type);
    }

    private void showResult(final String diceClickType) {
        // Runs one second after the roll starts and uses totalValue as it stands at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageViewRollMin.setEnabled(true);
                imageViewRollMax.setEnabled(true);

                int minLimit = 0, maxLimit = 0;
                if (diceClickType.equals("min")) {
                    // For a min roll with stored limits 6 and 18, a total of 18 wins and 19 loses,
                    // because both ends count.
                    minLimit = prefManager.getSixDiceMinLowValue();
                    maxLimit = prefManager.getSixDiceMinHighValue();
                } else if (diceClickType.equals("max")) {
                    minLimit = prefManager.getSixDiceMaxLowValue();
                    maxLimit = prefManager.getSixDiceMaxHighValue();
                }
                // the roll wins when the total lies within the chosen range
                if (totalValue >= minLimit && totalValue <= maxLimit) {

                    // The result is reported before the sheet opens, so points are posted whether
                    // or not the player dismisses it.
                    settingValueForWinOrLose("win");
                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(SixDiceActivity.this);
                    View layout = getLayoutInflater().inflate(R.layout.layout_win, null);
                    final Button bottomSheetWin = layout.findViewById(R.id.bt_bottom_sheet_ok);
                    TextView textViewWin = layout.findViewById(R.id.tv_showing_win);
                    // The sheet can only be closed through its button, which stays hidden until
                    // the countdown finishes.
                    sheetDialog.setCanceledOnTouchOutside(false);
                    sheetDialog.setCancelable(false);


                    final ProgressBar progressBarTimer = layout.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = layout.findViewById(R.id.tv_showing_time);

                    AdView adView = layout.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                    bottomSheetWin.setVisibility(View.GONE);
                    progressBarTimer.setProgress(sec);
                    progressBarTimer.setVisibility(View.VISIBLE);

                    // Runs for six seconds and ticks about once a second; each tick adds 1 to sec
                    // and fills the bar in steps of 20, so sec 3 gives 3 * 100 / 5 = 60, and the
                    // label shows whole seconds left, so 4999 ms reads as 4.
                    CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            sec++;
                            progressBarTimer.setProgress(sec * 100 / 5);
                            textViewShowingTime.setText("Please Wait " + (millisUntilFinished / 1000) + " Seconds");
                        }

                        @Override
                        public void onFinish() {
                            progressBarTimer.setVisibility(View.GONE);
                            textViewShowingTime.setVisibility(View.GONE);
                            // sec goes back to 0 so the next sheet's bar starts empty.
                            sec = 0;
                            bottomSheetWin.setVisibility(View.VISIBLE);
                        }
                    }.start();

                    // Shows the stored win_point value.
                    textViewWin.setText(getString(R.string.win_message, prefManager.getSixDiceGivingMoneyMax()));
                    bottomSheetWin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetDialog.dismiss();
                            // A stored count of 9 rises to 10 on this dismissal; on the next
                            // dismissal 10 % 10 == 0, so the video prompt replaces the play
                            // buttons and the count stays at 10 until a fully watched video raises
                            // it to 11.
                            if (prefManager.getSixDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setSixDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setSixDiceHitCount(prefManager.getSixDiceHitCount() + 1);
                            }
                        }
                    });
                    sheetDialog.setContentView(layout);
                    sheetDialog.show();
                } else {
                    // Mirrors the win branch, with loss_point and the lose layout.
                    settingValueForWinOrLose("lose");
                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(SixDiceActivity.this);
                    final View layout = getLayoutInflater().inflate(R.layout.layout_lose, null);
                    sheetDialog.setCanceledOnTouchOutside(false);
                    sheetDialog.setCancelable(false);
                    final Button bottomSheetLose = layout.findViewById(R.id.bt_bottom_sheet_lose);
                    TextView textViewLose = layout.findViewById(R.id.tv_showing_lose);

                    final ProgressBar progressBarTimer = layout.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = layout.findViewById(R.id.tv_showing_time);


                    AdView adView = layout.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                    bottomSheetLose.setVisibility(View.GONE);
                    progressBarTimer.setProgress(sec);
                    progressBarTimer.setVisibility(View.VISIBLE);

                    CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            sec++;
                            progressBarTimer.setProgress(sec * 100 / 5);
                            textViewShowingTime.setText("Please Wait " + (millisUntilFinished / 1000) + " Seconds");
                        }

                        @Override
                        public void onFinish() {
                            progressBarTimer.setVisibility(View.GONE);
                            textViewShowingTime.setVisibility(View.GONE);
                            sec = 0;
                            bottomSheetLose.setVisibility(View.VISIBLE);

                        }
                    }.start();

                    // Shows the stored loss_point value.
                    textViewLose.setText(getString(R.string.lose_message, prefManager.getSixDiceGivingMoneyMin()));

                    bottomSheetLose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetDialog.dismiss();
                            // Same ten-round video gate as on the win sheet.
                            if (prefManager.getSixDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setSixDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setSixDiceHitCount(prefManager.getSixDiceHitCount() + 1);
                            }
                        }
                    });
                    sheetDialog.setContentView(layout);
                    sheetDialog.show();
                }
            }
        }, 1000);
    }

    /**
     * Hides the play buttons behind the video prompt; play only comes back through
     * onRewardedVideoAdClosed after a completed video.
     */
    private void visibleVideoAdOptions() {
        linearLayoutSeeVideo.setVisibility(View.VISIBLE);
        layoutPlayButton.setVisibility(View.GONE);
        buttonSeeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each attempt so a reward from an earlier video doesn't count for this
                // one.
                isVideoCompleted = false;
                // A fresh load starts on every tap, and the video plays as soon as
                // onRewardedVideoAdLoaded fires.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(SixDiceActivity.this);
                rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id), new AdRequest.Builder().build());
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        rewardedVideoAd.show();
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // An early close keeps the play buttons hidden and shows the watch-in-full
                        // notice; a reward, or a stored completed flag, unlocks play and moves the
                        // hit count past the multiple of ten.
                        if (!isVideoCompleted && !prefManager.getSixDiceIsVideoCompleted()) {
                            textViewFullVideo.setVisibility(View.VISIBLE);
                            prefManager.setSixDiceIsVideoCompleted(false);
                        } else {
                            layoutPlayButton.setVisibility(View.VISIBLE);

                            prefManager.setSixDiceIsVideoCompleted(true);
                            linearLayoutSeeVideo.setVisibility(View.GONE);
                            prefManager.setSixDiceHitCount(prefManager.getSixDiceHitCount() + 1);
                        }
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // Marks the video as watched so the close handler unlocks play.
                        isVideoCompleted = true;
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        // A failed load leaves the prompt visible, so the player can tap again.
                        Toast.makeText(SixDiceActivity.this, "Failed to Load.", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }


    /**
     * type "win" or "lose" picks which stored point value is reported; apart from a toast on
     * error, nothing waits on the result.
     */
    private void settingValueForWinOrLose(final String type) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        if (isActivityActive) {
            progressDialog.show();
        }
        Timber.d("Block Run");
        if (type.equals("lose")) {
            // Builds a one-element array such as [{"userid": id, "value": loss_point, "type":
            // "6"}].
            JSONObject loseValue = new JSONObject();
            try {
                loseValue.put("userid", prefManager.getUserId());
                loseValue.put("value", prefManager.getSixDiceGivingMoneyMin());
                loseValue.put("type", DICE_TYPE);
                // Each call replaces the field with a new array, so it holds only the latest
                // result.
                jsonArray = new JSONArray();
                jsonArray.put(loseValue);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("win")) {
            JSONObject winValue = new JSONObject();
            try {
                winValue.put("userid", prefManager.getUserId());
                winValue.put("value", prefManager.getSixDiceGivingMoneyMax());
                winValue.put("type", DICE_TYPE);
                jsonArray = new JSONArray();
                jsonArray.put(winValue);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                Timber.d("Response is:- " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(SixDiceActivity.this, "Something Went Wrong in Points!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", "earn_points");
                // The array is serialized to a JSON string inside a form field.
                params.put("earn_data", jsonArray.toString());
                return params;
            }
        };
        // A timeout of 0 and a retry count of -1 mean Volley makes a single attempt, so a failed
        // points post is not sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Has to run before the listeners are set or a range response is handled, since both use these
     * views.
     */
    private void initializeViews() {
        textViewDiceNo = findViewById(R.id.tv_dice_no);
        imageViewFirstDice = findViewById(R.id.iv_first_dice);
        imageViewSecondDice = findViewById(R.id.iv_second_dice);
        imageViewThreeDice = findViewById(R.id.iv_three_dice);
        imageViewFourDice = findViewById(R.id.iv_fourth_dice);
        imageViewFifthDice = findViewById(R.id.iv_fifth_dice);
        imageViewSixDice = findViewById(R.id.iv_sixth_dice);
        imageViewRollMin = findViewById(R.id.bt_roll_dice_min);
        imageViewRollMax = findViewById(R.id.bt_roll_dice_max);
        textViewMinValue = findViewById(R.id.tv_min_value);
        textViewMaxValue = findViewById(R.id.tv_max_value);
        buttonSeeVideo = findViewById(R.id.bt_see_video);
        linearLayoutSeeVideo = findViewById(R.id.layout_see_video);
        textViewFullVideo = findViewById(R.id.iv_see_full_video);
        layoutPlayButton = findViewById(R.id.layout_play_button);
    }
}
