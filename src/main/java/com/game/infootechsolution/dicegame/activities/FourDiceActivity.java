/*
 * Runs a four-dice betting round in which the player rolls the dice and wins points if their sum
 * lands inside a server-supplied range for the chosen side, "min" or "max". At start the screen
 * fetches those ranges and the point values from the endpoint and caches them in PrefManager. Each
 * roll shakes the four dice, fills valuesOfDice and totalValue from the animation callbacks, and
 * checks the sum one second later against the cached range. The outcome is posted as an
 * earn_points request and shown in a bottom sheet. A counter kept in PrefManager makes the player
 * watch a rewarded video every tenth round, and banner, interstitial and ad dialogs are mixed in
 * along the way.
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

public class FourDiceActivity extends AppCompatActivity {
    // constants
    private static final String DICE_TYPE = "4";
    private static final Random RANDOM = new Random();

    // private members
    private TextView textViewDiceNo, textViewMaxValue, textViewMinValue;
    private ImageView imageViewFirstDice, imageViewSecondDice, imageViewThreeDice, imageViewFourDice,
                                                    imageViewRollMin, imageViewRollMax;
    /**
     * Faces of the current roll, one slot per die, filled in animation-end order rather than by
     * die position; their sum is at least 4 and at most 24.
     */
    private int[] valuesOfDice = new int[4];

    private ProgressDialog dialog;
    /**
     * Next free slot in valuesOfDice; roll_dice resets it to 0 before any end callback fires, so
     * the four callbacks write slots 0 to 3.
     */
    private int count = 0;
    /**
     * Per-screen click counter starting at 1, so the modulo checks in the roll handlers see 1, 2,
     * 3, … and the fourth click is the first ad-only click.
     */
    private int hitCount = 1;
    private JSONArray jsonArray = null;
    private boolean isActivityActive = true;
    /**
     * Seconds elapsed on the result sheet's countdown; shared by both sheets and reset to 0 when a
     * countdown finishes.
     */
    private int sec = 0;
    /**
     * Sum of the four dice; the delayed task in showResult reads it, so it holds whatever the end
     * callbacks wrote before that task runs.
     */
    private int totalValue;
    private int adHitCount = 1;
    private PrefManager prefManager;
    private Button buttonSeeVideo;
    private LinearLayout linearLayoutSeeVideo, layoutPlayButton;
    private TextView textViewFullVideo;
    private RewardedVideoAd rewardedVideoAd;
    private final Handler handler = new Handler();
    /**
     * Set only by onRewarded, so it tells the close callback whether this particular video was
     * watched far enough to earn the reward.
     */
    private boolean isVideoCompleted;
    private ConnectionDetector detector;

    /**
     * nextInt(6) yields 0 to 5, and adding 1 gives a uniform face from 1 to 6, which also matches
     * the dice_1 to dice_6 drawable names.
     */
    private static int randomDiceValue() {
        return RANDOM.nextInt(6) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_dice);
        // Initializes the Mobile Ads SDK before this screen loads its banners, interstitials and
        // rewarded video.
        MobileAds.initialize(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // initializing the views
        initializeViews();
        detector = new ConnectionDetector(this);

        AdHub.showInterstitialAd(this);
        AdView adView = findViewById(R.id.ad);
        AdView adViewFirst = findViewById(R.id.ad_first);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adViewFirst.loadAd(adRequest);

        prefManager = new PrefManager(this);
        // When the last required video was never finished, the video prompt replaces the play
        // buttons right away, so the player cannot roll until a video is completed.
        if(!prefManager.getFourDiceIsVideoCompleted()) {
            visibleVideoAdOptions();
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCanceledOnTouchOutside(false);
        // isActivityActive is true from its initializer at this point, so the wait dialog is shown
        // until setMinMaxValue's response or error dismisses it.
        if (isActivityActive) {
            dialog.show();
        }

        // The first fetch fills the ranges and point values that showResult later reads, and it
        // also stores the ad click interval used by the handlers below.
        setMinMaxValue();
        imageViewRollMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both roll buttons stay disabled until showResult's delayed task or the ad-only
                // branch enables them again, so a second roll cannot start while one is running.
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                if (detector.isConnected()) {
                    // checking and showing the ad dialog
                    int adClickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);
                    // The ad click interval comes from the last range response. For example, with
                    // an interval of 3, the ad click dialog appears on clicks 3, 6, 9, and so on,
                    // alongside whatever else the click does.
                    if (hitCount % adClickCount == 0) {
                        AdHub.showAdDialogClick(FourDiceActivity.this);
                    }

                    // Every fourth click shows an ad dialog instead of rolling, so clicks 1, 2 and
                    // 3 roll, click 4 only shows the ad, and click 5 rolls again. Because no roll
                    // follows, the buttons are re-enabled here.
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(FourDiceActivity.this);
                    } else {
                        roll_dice("min");

                        // updating min and max value after every 15 hits
                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }

                        AdHub.showInterstitialAd(FourDiceActivity.this);
                    }
                    hitCount++;
                } else {
                    Toast.makeText(FourDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    FourDiceActivity.this.finish();
                }

            }
        });
        // Mirrors the min handler click for click and shares the same hitCount; it differs only in
        // passing "max", so showResult checks the max range.
        imageViewRollMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                if (detector.isConnected()) {
                    // checking and showing the ad dialog
                    int adClickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);
                    if (hitCount % adClickCount == 0) {
                        AdHub.showAdDialogClick(FourDiceActivity.this);
                    }

                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(FourDiceActivity.this);
                    } else {
                        roll_dice("max");

                        // updating min and max value after every 15 hits
                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }
                        AdHub.showInterstitialAd(FourDiceActivity.this);
                    }
                    hitCount++;
                } else {
                    Toast.makeText(FourDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    FourDiceActivity.this.finish();
                }
            }
        });
    }

    /**
     * Posts a version-tagged range request. On success=1 it caches the ad interval, wait time,
     * loss and win points and both ranges, then shows each range as "low - high". Any other
     * success value blocks play behind an update dialog, and a network error closes the screen.
     */
    private void setMinMaxValue() {
        StringRequest request = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        Timber.d("LOGS" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                // check_ads_click arrives as a string and is parsed into an int. A
                                // non-numeric value throws NumberFormatException, which the
                                // JSONException catch below does not handle.
                                adHitCount = Integer.parseInt(jsonObject.getString("check_ads_click"));
                                prefManager.setIntegerValue(AppConstants.AD_CLICK_COUNT, adHitCount);
                                // storing the min and max range of dices in local
                                JSONArray minArray = jsonObject.getJSONArray("minimum_range");
                                JSONArray maxArray = jsonObject.getJSONArray("maxumum_range");
                                JSONArray giveMoneyArray = jsonObject.getJSONArray("game_points");

                                String coolingTime = jsonObject.getString("waiting_time");
                                prefManager.setStringValue(AppConstants.AD_WAIT_TIME, coolingTime);

                                // Only the first element of each range array is used; later
                                // elements are ignored.
                                JSONObject objectMin = minArray.getJSONObject(0);
                                JSONObject objectMax = maxArray.getJSONObject(0);

                                String givingMoneyMin = giveMoneyArray.getJSONObject(0).getString("loss_point");
                                String givingMoneyMax = giveMoneyArray.getJSONObject(0).getString("win_point");
                                prefManager.setFourDiceGivingMoneyMin(givingMoneyMin);
                                prefManager.setFourDiceGivingMoneyMax(givingMoneyMax);
                                // Each range is stored as a low and a high bound per side. For
                                // example, a min object {min "4", max "10"} stores 4 and 10 for
                                // the min side, and showResult checks that inclusive span.
                                prefManager.setFourDiceMinLowValue(Integer.parseInt(objectMin.getString("min")));
                                prefManager.setFourDiceMinHighValue(Integer.parseInt(objectMin.getString("max")));
                                prefManager.setFourDiceMaxLowValue(Integer.parseInt(objectMax.getString("min")));
                                prefManager.setFourDiceMaxHighValue(Integer.parseInt(objectMax.getString("max")));

                                textViewMinValue.setText(objectMin.getString("min") + " - " + objectMin.getString("max"));
                                textViewMaxValue.setText(objectMax.getString("min") + " - " + objectMax.getString("max"));
                            } else {
                                // The wait dialog was already dismissed at the top of onResponse;
                                // dismissing it again on a dismissed dialog has no further effect.
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                                // Both rolls stay disabled because the server rejected this app
                                // version, and the non-cancelable dialog leaves the update button
                                // as the only way forward.
                                imageViewRollMin.setEnabled(false);
                                imageViewRollMax.setEnabled(false);
                                // showing the update dialog box
                                AlertDialog.Builder builder = new AlertDialog.Builder(FourDiceActivity.this);
                                builder.setTitle("Update");
                                builder.setMessage("Please Update the Game For Latest Features.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        try {
                                            // First tries the store app's market scheme. If no
                                            // activity handles it, the catch falls back to the
                                            // store's web page in a browser.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                });
                                builder.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        // Both calls leave the screen, because without the fetched ranges and
                        // points no round can be scored.
                        onBackPressed();
                        FourDiceActivity.this.finish();
                        Toast.makeText(FourDiceActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", "dice_interval_with_version");
                parameters.put("dice_type", DICE_TYPE);
                parameters.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
                return parameters;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onResume() {
        // Marks the screen as visible so later progress dialogs are allowed to show, and resumes a
        // rewarded video that may be mid-load or mid-play.
        isActivityActive = true;
        Timber.d("onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clearing the flag stops settingValueForWinOrLose from showing its dialog while the
        // screen is not in front; the rewarded ad is paused along with the activity.
        isActivityActive = false;
        Timber.d("onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops any pending showResult task, so a delayed result cannot build dialogs on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * Starts one shake animation per die, all sharing a single listener that writes each die's
     * face when its own animation ends. It then schedules the result check, which runs one second
     * later.
     */
    private void roll_dice(final String diceClickType) {
        // Each die gets its own Animation instance so the shared listener can match the finished
        // animation by identity and update the right ImageView.
        Animation animationFirstDice = AnimationUtils.loadAnimation(this, R.anim.shake);
        Animation animationSecondDice = AnimationUtils.loadAnimation(this, R.anim.shake);
        Animation animationThreeDice = AnimationUtils.loadAnimation(this, R.anim.shake);
        Animation animationFourthDice = AnimationUtils.loadAnimation(this, R.anim.shake);
        Animation.AnimationListener myAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int valueOfDice = randomDiceValue();
                Timber.d("ValueOfDice %s", valueOfDice);
                // Results fill valuesOfDice in the order the animations end, not by die position.
                // Only the sum matters, so the order makes no difference to the outcome.
                valuesOfDice[count] = valueOfDice;
                count++;
                // The drawable is looked up by name, so a face of 5 loads dice_5 from this
                // application's package.
                int diceResourceId = getResources().getIdentifier("dice_" + valueOfDice,
                        "drawable", BuildConfig.APPLICATION_ID);
                if (animation == animationFirstDice) {
                    imageViewFirstDice.setImageResource(diceResourceId);
                } else if (animation == animationSecondDice) {
                    imageViewSecondDice.setImageResource(diceResourceId);
                } else if (animation == animationThreeDice) {
                    imageViewThreeDice.setImageResource(diceResourceId);
                } else if (animation == animationFourthDice) {
                    imageViewFourDice.setImageResource(diceResourceId);
                }
                // The label and totalValue are updated after every die, so after the last callback
                // they hold the full sum. For example, 3 + 6 + 1 + 4 gives 14.
                textViewDiceNo.setText("" + (valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2] + valuesOfDice[3]));
                totalValue = valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2] + valuesOfDice[3];
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        animationFirstDice.setAnimationListener(myAnimationListener);
        animationSecondDice.setAnimationListener(myAnimationListener);
        animationThreeDice.setAnimationListener(myAnimationListener);
        animationFourthDice.setAnimationListener(myAnimationListener);
        imageViewFirstDice.startAnimation(animationFirstDice);
        imageViewSecondDice.startAnimation(animationSecondDice);
        imageViewThreeDice.startAnimation(animationThreeDice);
        imageViewFourDice.startAnimation(animationFourthDice);
        // The reset happens synchronously, before the main thread can deliver any end callback, so
        // this roll writes from slot 0 even though the animations have already started.
        count = 0;

        showResult(diceClickType);
    }

    /**
     * After one second this re-enables the rolls and compares totalValue with the chosen side's
     * cached range, inclusive at both ends. It posts the outcome through settingValueForWinOrLose,
     * then shows a win or lose sheet that stays locked until a countdown finishes.
     */
    private void showResult(final String diceClickType) {
        // this code will get the old min and max value of dice and show the dialog for win or lose what reward does he get
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageViewRollMin.setEnabled(true);
                imageViewRollMax.setEnabled(true);
                int min = 0;
                int max = 0;
                // With any value other than "min" or "max", both bounds stay 0, and the only total
                // that could win is 0, which four dice never produce.
                if (diceClickType.equals("min")) {
                    min = prefManager.getFourDiceMinLowValue();
                    max = prefManager.getFourDiceMinHighValue();
                } else if (diceClickType.equals("max")) {
                    min = prefManager.getFourDiceMaxLowValue();
                    max = prefManager.getFourDiceMaxHighValue();
                }
                // For example, with a min range of 4 to 10, a total of 10 wins and a total of 11
                // loses.
                if (totalValue >= min && totalValue <= max) {
                    settingValueForWinOrLose("win");

                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(FourDiceActivity.this);
                    final View view = getLayoutInflater().inflate(R.layout.layout_win, null);
                    final Button button = view.findViewById(R.id.bt_bottom_sheet_ok);
                    final TextView textViewShowingWin = view.findViewById(R.id.tv_showing_win);
                    sheetDialog.setCanceledOnTouchOutside(false);
                    // The sheet cannot be cancelled, so the OK button is the only way to close it,
                    // and that button stays hidden until the countdown ends.
                    sheetDialog.setCancelable(false);

                    final ProgressBar progressBarTimer = view.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = view.findViewById(R.id.tv_showing_time);
                    AdView adView = view.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                    button.setVisibility(View.GONE);
                    progressBarTimer.setProgress(sec);
                    progressBarTimer.setVisibility(View.VISIBLE);
                    // A six-second countdown ticking each second. Each tick adds 1 to sec and sets
                    // progress to sec*100/5, so the bar reaches 100 at the fifth tick.
                    CountDownTimer timer = new CountDownTimer(6000, 1000) {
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
                            // sec is a field shared by both sheets, so it is reset here to start
                            // the next countdown from an empty bar.
                            sec = 0;
                            button.setVisibility(View.VISIBLE);
                        }
                    };
                    timer.start();

                    textViewShowingWin.setText(getString(R.string.win_message, prefManager.getFourDiceGivingMoneyMax()));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sheetDialog.dismiss();

                            // The stored round counter advances only while it is not a multiple of
                            // 10. Once it reaches 10, the video prompt is shown and the counter
                            // stays at 10 until a completed video moves it to 11. So a video is
                            // required every tenth round.
                            if(prefManager.getFourDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setFourDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setFourDiceHitCount(prefManager.getFourDiceHitCount() + 1);
                            }
                        }
                    });
                    sheetDialog.setContentView(view);
                    sheetDialog.show();
                } else {
                    // The lose branch matches the win branch except that it uses the lose layout
                    // and its button, and shows the loss points instead of the win points.
                    settingValueForWinOrLose("lose");
                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(FourDiceActivity.this);
                    final View view = getLayoutInflater().inflate(R.layout.layout_lose, null);
                    final Button button = view.findViewById(R.id.bt_bottom_sheet_lose);
                    final TextView textViewShowingLose = view.findViewById(R.id.tv_showing_lose);
                    sheetDialog.setCanceledOnTouchOutside(false);
                    sheetDialog.setCancelable(false);

                    final ProgressBar progressBarTimer = view.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = view.findViewById(R.id.tv_showing_time);
                    AdView adView = view.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    button.setVisibility(View.GONE);
                    progressBarTimer.setProgress(sec);
                    progressBarTimer.setVisibility(View.VISIBLE);
                    CountDownTimer timer = new CountDownTimer(6000, 1000) {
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
                            button.setVisibility(View.VISIBLE);
                        }
                    };

                    timer.start();

                    textViewShowingLose.setText(getString(R.string.lose_message, prefManager.getFourDiceGivingMoneyMin()));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sheetDialog.dismiss();

                            // Applies the same every-tenth-round video rule as the win sheet, so
                            // winning or losing does not change when a video is required.
                            if(prefManager.getFourDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setFourDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setFourDiceHitCount(prefManager.getFourDiceHitCount() + 1);
                            }
                        }
                    });
                    sheetDialog.setContentView(view);
                    sheetDialog.show();
                }
            }
        }, 1000);
    }

    /**
     * Hides the play buttons behind the video prompt and wires the prompt's button. That button
     * loads and shows a rewarded video, and the close callback decides whether play resumes.
     */
    private void visibleVideoAdOptions() {
        linearLayoutSeeVideo.setVisibility(View.VISIBLE);
        layoutPlayButton.setVisibility(View.GONE);
        buttonSeeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before every load, so a reward earned on an earlier video cannot count
                // for this one.
                isVideoCompleted = false;
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(FourDiceActivity.this);
                rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id),
                        new AdRequest.Builder().build());
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // The video is shown as soon as it loads, with no separate tap needed.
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
                        // Play stays locked, with a hint to watch the whole video, only when this
                        // video gave no reward and no completion is on record. Otherwise the play
                        // buttons return, completion is stored, and the round counter is bumped
                        // past its multiple of 10.
                        if (!isVideoCompleted && !prefManager.getFourDiceIsVideoCompleted()) {
                            textViewFullVideo.setVisibility(View.VISIBLE);
                            prefManager.setFourDiceIsVideoCompleted(false);
                        } else {
                            layoutPlayButton.setVisibility(View.VISIBLE);
                            prefManager.setFourDiceIsVideoCompleted(true);
                            linearLayoutSeeVideo.setVisibility(View.GONE);
                            prefManager.setFourDiceHitCount(prefManager.getFourDiceHitCount() + 1);
                        }
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        isVideoCompleted = true;
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        // On a load failure the prompt stays visible, so the player can tap the
                        // button to try again.
                        Toast.makeText(FourDiceActivity.this, "Failed to Load.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Blocks the screen with a wait dialog while posting one earned-points record. For "lose" the
     * record carries the loss points, for "win" the win points, and in both cases the user id and
     * this dice type. The record is sent as a JSON array string under earn_data.
     */
    private void settingValueForWinOrLose(final String result) {
        // this is for the blocking the user app
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        if (isActivityActive) {
            progressDialog.show();
        }
        Timber.d("Block Run");

        if (result.equals("lose")) {
            JSONObject object = new JSONObject();
            try {
                object.put("userid", prefManager.getUserId());
                String givingPoints = prefManager.getFourDiceGivingMoneyMin();
                object.put("value", givingPoints);
                object.put("type", DICE_TYPE);
                // The array is stored in a field because getParams reads it only when Volley
                // builds the request body, after this method returns.
                jsonArray = new JSONArray();
                jsonArray.put(object);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (result.equals("win")) {
            JSONObject object = new JSONObject();
            try {
                object.put("userid", prefManager.getUserId());
                String givingPoints = prefManager.getFourDiceGivingMoneyMax();
                object.put("value", givingPoints);
                object.put("type", DICE_TYPE);
                jsonArray = new JSONArray();
                jsonArray.put(object);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        StringRequest request = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed on success and on error alike, so the blocking
                        // wait ends whatever the outcome. On success the response body is only
                        // logged.
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                        Timber.d("Response is:- " + response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(FourDiceActivity.this, "Something Went Wrong in Points!", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", "earn_points");
                parameters.put("earn_data", jsonArray.toString());
                return parameters;
            }
        };

        // A zero initial timeout with a retry limit of -1 means Volley never retries, since even
        // the first retry exceeds the limit. A retry would post the same points a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Binds every view field used by the click handlers, the result sheets and the video prompt.
     * It must run before any of those touch a view, which is why onCreate calls it right after
     * setContentView.
     */
    private void initializeViews() {
        textViewDiceNo = findViewById(R.id.tv_dice_no);
        imageViewFirstDice = findViewById(R.id.iv_first_dice);
        imageViewSecondDice = findViewById(R.id.iv_second_dice);
        imageViewThreeDice = findViewById(R.id.iv_three_dice);
        imageViewFourDice = findViewById(R.id.iv_fourth_dice);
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
