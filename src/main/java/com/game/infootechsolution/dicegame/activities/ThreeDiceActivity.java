/*
 * Runs a three-dice betting round in which the player picks the "min" or "max" range, three dice
 * are rolled, and the total decides a win or a loss. onCreate loads the winning ranges and point
 * values from the server with setMinMaxValue and stores them in PrefManager. A roll click goes
 * through roll_dice, whose animation callbacks fill valuesOfDice and totalValue; showResult then
 * checks the total against the stored range one second later. settingValueForWinOrLose posts the
 * points earned, and a result sheet is shown. A hit counter kept in PrefManager hides the roll
 * buttons behind a rewarded video each time it reaches a multiple of ten.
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

public class ThreeDiceActivity extends AppCompatActivity {

    /**
     * Total label plus the two labels that show the "min - max" winning range for each button.
     */
    private TextView textViewDiceNo, textViewMinValue, textViewMaxValue;
    private ImageView imageViewFirstDice, imageViewSecondDice, imageViewThreeDice, imageViewRollMin, imageViewRollMax;
    /**
     * Sum of the three dice from the latest animation callbacks; showResult reads it to decide the
     * outcome.
     */
    private int totalValue;
    /**
     * One slot per die, filled in the order the shake animations finish rather than by which die
     * finished.
     */
    private int[] valuesOfDice = new int[3];
    /**
     * Next free slot in valuesOfDice; roll_dice resets it to 0 on every roll.
     */
    private int count = 0;
    /**
     * Roll clicks in this screen, starting at 1; its multiples of the server ad-click count, of 4
     * and of 15 trigger the ad and refresh steps in the click handlers.
     */
    private int hitCount = 1;
    private ProgressDialog dialog;
    private PrefManager prefManager;
    private JSONArray jsonArray = null;
    private boolean isActivityActive = true;
    /**
     * Shared tick counter for the countdown on the result sheet, put back to 0 when a countdown
     * finishes.
     */
    private int sec = 0;
    /**
     * Server's "check_ads_click" value, also stored in prefs as AD_CLICK_COUNT for the click
     * handlers.
     */
    private int adHitCount = 1;
    private ConnectionDetector detector;
    private LinearLayout layoutPlayButton;
    private Button buttonSeeVideo;
    private LinearLayout linearLayoutSeeVideo;
    private TextView textViewFullVideo;
    /**
     * Set by onRewarded for the video currently being watched and reset on each "see video" click.
     */
    private boolean isVideoCompleted;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Runs the delayed result check; onDestroy clears it so a pending check does not fire after
     * the screen is gone.
     */
    private final Handler handler = new Handler();
    /**
     * Dice type sent to the server both when fetching ranges and when posting earned points.
     */
    private static final String DICE_TYPE = "3";
    private static final Random RANDOM = new Random();
    /**
     * Returns a die face from 1 to 6, since nextInt(6) gives 0 to 5.
     */
    private static int randomDiceValue() {
        return RANDOM.nextInt(6) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_dice);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        initializeViews();

        detector = new ConnectionDetector(this);

        // Requests an interstitial and loads both banner ads as soon as the screen opens.
        AdHub.showInterstitialAd(this);
        AdView ad = findViewById(R.id.ad);
        AdView firstAd = findViewById(R.id.ad_first);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        firstAd.loadAd(adRequest);

        prefManager = new PrefManager(this);

        // A video left unfinished earlier keeps the roll buttons hidden until a rewarded video is
        // completed.
        if (!prefManager.getThreeDiceIsVideoCompleted()) {
            visibleVideoAdOptions();
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCanceledOnTouchOutside(false);
        // isActivityActive starts true, so this wait dialog is shown on first creation; the range
        // request dismisses it when it answers or fails.
        if (isActivityActive) {
            dialog.show();
        }

        // Get Min & Max value for Winning.
        setMinMaxValue();

        // Roll for the low range. Both buttons are disabled first so a second tap cannot start
        // another roll; showResult re-enables them after its delay.
        imageViewRollMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                // Each roll needs a connection, because the result is posted to the server;
                // without one the screen closes.
                if (detector.isConnected()) {
                    int clickNo = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);
                    // clickNo is the ad-click interval from the server. With clickNo of 3, hits 3,
                    // 6, 9 and so on open the click-ad dialog.
                    if (hitCount % clickNo == 0) {
                        AdHub.showAdDialogClick(ThreeDiceActivity.this);
                    }
                    // Every fourth hit shows an ad dialog instead of rolling, so the buttons are
                    // re-enabled here since showResult will not run. Hits 1, 2 and 3 roll and hit
                    // 4 does not.
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);

                        AdHub.showAdDialog(ThreeDiceActivity.this);
                    } else {
                        roll_dice("min");
                        // Ranges are fetched again every fifteenth hit, but only on hits that
                        // roll: hit 60 is also a multiple of 4 and takes the ad branch, so no
                        // refresh happens there.
                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }
                        AdHub.showInterstitialAd(ThreeDiceActivity.this);
                    }
                    hitCount++;
                } else {
                    Toast.makeText(ThreeDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });


        // Roll for the high range; it follows the same hit-counting, ad and refresh steps as the
        // low-range button and passes "max" to roll_dice.
        imageViewRollMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                if (detector.isConnected()) {
                    int clickNo = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);
                    if (hitCount % clickNo == 0) {
                        AdHub.showAdDialogClick(ThreeDiceActivity.this);
                    }
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);

                        AdHub.showAdDialog(ThreeDiceActivity.this);
                    } else {
                        roll_dice("max");
                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }
                        AdHub.showInterstitialAd(ThreeDiceActivity.this);
                    }
                    hitCount++;
                } else {
                    Toast.makeText(ThreeDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });


    }

    /**
     * Starts one shake animation per die with a shared listener that draws each die's value when
     * its animation ends, then schedules the win check through showResult.
     */
    private void roll_dice(String diceClickType) {

        final Animation animationFirst = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation animationSecond = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation animationThird = AnimationUtils.loadAnimation(this, R.anim.shake);

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Get a random value for dice
                int valueOfDice = randomDiceValue();

                Timber.d("ValueOfDice %s", valueOfDice);
                // The listener cannot tell from the slot which die it is filling, so the image is
                // chosen below by comparing the finished animation object.
                valuesOfDice[count] = valueOfDice;
                count++;


                // Find the id of drawable dice face value.
                int id = getResources().getIdentifier("dice_" + valueOfDice, "drawable", BuildConfig.APPLICATION_ID);

                // Set the drawable value in ImageView.
                if (animation == animationFirst) {
                    imageViewFirstDice.setImageResource(id);
                } else if (animation == animationSecond) {
                    imageViewSecondDice.setImageResource(id);
                } else if (animation == animationThird) {
                    imageViewThreeDice.setImageResource(id);
                }

                // Set the total Value in TextView.
                textViewDiceNo.setText("" + (valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2]));

                // Stored once per finished die, so after the third callback it is the full sum;
                // for example 2, 5 and 6 give 13.
                totalValue = valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2];
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        animationFirst.setAnimationListener(animationListener);
        animationSecond.setAnimationListener(animationListener);
        animationThird.setAnimationListener(animationListener);

        // All three dice start together and end independently, so three end callbacks follow.
        imageViewFirstDice.startAnimation(animationFirst);
        imageViewSecondDice.startAnimation(animationSecond);
        imageViewThreeDice.startAnimation(animationThird);

        // The reset runs right after the animations are started and before any of them can end on
        // the UI thread, so the three end callbacks write slots 0, 1 and 2.
        count = 0;
        showResult(diceClickType);

    }

    @Override
    protected void onResume() {
        // Marks the screen as visible so the wait dialogs may be shown, and forwards the lifecycle
        // to the rewarded ad if one was created.
        isActivityActive = true;
        Timber.d("onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // While paused, no new wait dialogs are shown and the rewarded ad is paused.
        isActivityActive = false;
        Timber.d("onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback, including a result check posted by
        // showResult.
        handler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * Waits one second so the dice animations have time to finish and set totalValue, then
     * compares it with the chosen range and shows a win or lose sheet.
     */
    private void showResult(final String diceClickType) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Buttons disabled by the click handler are released here, at the end of every
                // roll.
                imageViewRollMin.setEnabled(true);
                imageViewRollMax.setEnabled(true);

                // A type other than "min" or "max" keeps the range at 0 to 0.
                int showingLowValue = 0;
                int showingHighValue = 0;


                // get the value for min or max click
                if (diceClickType.equals("min")) {
                    // The range is inclusive at both ends: with a min range of 3 to 8, a total of
                    // 8 wins and 9 loses.
                    showingLowValue = prefManager.getThreeDiceMinLowValue();
                    showingHighValue = prefManager.getThreeDiceMinHighValue();
                } else if (diceClickType.equals("max")) {
                    showingLowValue = prefManager.getThreeDiceMaxLowValue();
                    showingHighValue = prefManager.getThreeDiceMaxHighValue();
                }

                // check for winning and losing
                if (totalValue >= showingLowValue && totalValue <= showingHighValue) {

                    // User Won
                    settingValueForWinOrLose("win");

                    // The win sheet cannot be dismissed by a touch outside it or by back; only its
                    // OK button closes it.
                    final BottomSheetDialog dialog = new BottomSheetDialog(ThreeDiceActivity.this);
                    View sheetView = getLayoutInflater().inflate(R.layout.layout_win, null);
                    final Button btnOk = sheetView.findViewById(R.id.bt_bottom_sheet_ok);
                    TextView tvShowingWin = sheetView.findViewById(R.id.tv_showing_win);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    // Use in waiting time
                    final ProgressBar progressBar = sheetView.findViewById(R.id.progressBar);
                    final TextView tvShowingTime = sheetView.findViewById(R.id.tv_showing_time);
                    AdView ad = sheetView.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);

                    // OK stays hidden until the countdown ends, which forces the player to wait.
                    btnOk.setVisibility(View.GONE);

                    progressBar.setProgress(sec);
                    progressBar.setVisibility(View.VISIBLE);
                    // A six-second countdown that ticks once a second and shows the whole seconds
                    // left.
                    new CountDownTimer(6000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            sec++;
                            // Progress runs over five steps: sec 1 gives 20 and sec 5 gives 100.
                            progressBar.setProgress(sec * 100 / 5);
                            tvShowingTime.setText("Please Wait " + (millisUntilFinished / 1000) + " Seconds");
                        }

                        public void onFinish() {
                            progressBar.setVisibility(View.GONE);
                            tvShowingTime.setVisibility(View.GONE);
                            // sec is a field shared by both sheets, so it is reset here for the
                            // next countdown.
                            sec = 0;
                            btnOk.setVisibility(View.VISIBLE);
                        }
                    }.start();

                    tvShowingWin.setText(getString(R.string.win_message, prefManager.getThreeDiceGivingMoneyMax()));

                    // On dismissal the persisted hit count moves forward, but when it is a
                    // multiple of ten the count is held and a rewarded video is required instead;
                    // finishing the video moves it on. With a count of 10 the video options
                    // appear, and afterwards the count becomes 11.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (prefManager.getThreeDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setThreeDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setThreeDiceHitCount(prefManager.getThreeDiceHitCount() + 1);
                            }
                        }
                    });
                    dialog.setContentView(sheetView);
                    dialog.show();

                } else {
                    // User lose
                    settingValueForWinOrLose("lose");

                    // The lose sheet is the same as the win sheet but uses its own layout, button
                    // and message.
                    final BottomSheetDialog dialog = new BottomSheetDialog(ThreeDiceActivity.this);
                    View sheetView = getLayoutInflater().inflate(R.layout.layout_lose, null);
                    final Button btnLoseOk = sheetView.findViewById(R.id.bt_bottom_sheet_lose);
                    TextView tvShowingLose = sheetView.findViewById(R.id.tv_showing_lose);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    // Use in waiting time
                    final ProgressBar progressBar = sheetView.findViewById(R.id.progressBar);
                    final TextView tvShowingTime = sheetView.findViewById(R.id.tv_showing_time);
                    AdView ad = sheetView.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);

                    btnLoseOk.setVisibility(View.GONE);

                    progressBar.setProgress(sec);
                    progressBar.setVisibility(View.VISIBLE);
                    new CountDownTimer(6000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            sec++;
                            progressBar.setProgress(sec * 100 / 5);
                            tvShowingTime.setText("Please Wait " + (millisUntilFinished / 1000) + " Seconds");
                        }

                        public void onFinish() {
                            progressBar.setVisibility(View.GONE);
                            tvShowingTime.setVisibility(View.GONE);
                            sec = 0;
                            btnLoseOk.setVisibility(View.VISIBLE);
                        }
                    }.start();

                    // The message shows the loss points stored from the server's "loss_point".
                    tvShowingLose.setText(getString(R.string.lose_message, prefManager.getThreeDiceGivingMoneyMin()));

                    btnLoseOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (prefManager.getThreeDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setThreeDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setThreeDiceHitCount(prefManager.getThreeDiceHitCount() + 1);
                            }
                        }
                    });
                    dialog.setContentView(sheetView);
                    dialog.show();
                }
            }
        }, 1000);
    }


    /**
     * Posts the points for one result: the win points for "win" and the loss points for "lose".
     * The wait dialog appears only while the screen is in the foreground.
     */
    private void settingValueForWinOrLose(final String winOrLose) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        if (isActivityActive) {
            progressDialog.show();
        }

        Timber.d("Block Run");
        // Builds a one-element array holding the user id, the point value and DICE_TYPE; it is
        // kept in the field that getParams reads.
        if (winOrLose.equals("lose")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getThreeDiceGivingMoneyMin());
                jsonObject.put("type", DICE_TYPE);
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (winOrLose.equals("win")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getThreeDiceGivingMoneyMax());
                jsonObject.put("type", DICE_TYPE);
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Form-encoded POST whose response body is only logged; an error only shows a toast, so
        // the points are not sent again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed only if the activity is not finishing.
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
                Toast.makeText(ThreeDiceActivity.this, "Something Went Wrong in Points!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams is called when the request is sent, so it serialises the jsonArray the
                // field holds at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("id", "earn_points");
                params.put("earn_data", jsonArray.toString());
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Swaps the roll buttons for the "see video" panel and binds the button that loads and plays a
     * rewarded video.
     */
    private void visibleVideoAdOptions() {
        linearLayoutSeeVideo.setVisibility(View.VISIBLE);
        layoutPlayButton.setVisibility(View.GONE);
        buttonSeeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each attempt begins as not rewarded; only onRewarded sets the flag.
                isVideoCompleted = false;
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ThreeDiceActivity.this);
                rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id), new AdRequest.Builder().build());
                RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // The video is shown as soon as it loads, with no further tap needed.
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
                        // Closing the video without a reward keeps the roll buttons hidden and
                        // shows the full-video notice. A reward, or a video already marked
                        // completed in prefs, brings the buttons back.
                        if (!isVideoCompleted && !prefManager.getThreeDiceIsVideoCompleted()) {
                            textViewFullVideo.setVisibility(View.VISIBLE);
                            prefManager.setThreeDiceIsVideoCompleted(false);
                        } else {
                            layoutPlayButton.setVisibility(View.VISIBLE);
                            prefManager.setThreeDiceIsVideoCompleted(true);
                            linearLayoutSeeVideo.setVisibility(View.GONE);
                            // Moves the hit count off the multiple of ten, so the next result
                            // sheet does not ask for a video again.
                            prefManager.setThreeDiceHitCount(prefManager.getThreeDiceHitCount() + 1);
                        }
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // The reward callback comes before the close callback, which checks this
                        // flag.
                        isVideoCompleted = true;
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int error) {
                        Toast.makeText(ThreeDiceActivity.this, "Failed to Load.", Toast.LENGTH_SHORT).show();
                    }
                };
                rewardedVideoAd.setRewardedVideoAdListener(adListener);
            }
        });
    }

    /**
     * Asks the server for the winning ranges, point values and ad settings for this dice type and
     * app version, and stores them in PrefManager for showResult and the click handlers.
     */
    private void setMinMaxValue() {
        // Get Min & Max value for Winning.
        StringRequest minMaxValueRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closes the startup wait dialog whether or not the payload is valid.
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        Timber.d("LOGS" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A success of 1 means this app version is accepted. Any other value
                            // disables both roll buttons and shows a blocking update prompt.
                            if (jsonObject.getInt("success") == 1) {

                                // The ad-click interval arrives as a string and is parsed to an
                                // int before it is stored.
                                adHitCount = Integer.parseInt(jsonObject.getString("check_ads_click"));

                                prefManager.setStringValue(AppConstants.AD_WAIT_TIME, jsonObject.getString("waiting_time"));
                                prefManager.setIntegerValue(AppConstants.AD_CLICK_COUNT, adHitCount);

                                // Getting All Data.
                                JSONArray minValue = jsonObject.getJSONArray("minimum_range");
                                // Only the first element of each array is used; the keys,
                                // "maxumum_range" included, are read as they arrive.
                                JSONArray maxValue = jsonObject.getJSONArray("maxumum_range");
                                JSONArray points = jsonObject.getJSONArray("game_points");

                                // Inner Object Min.
                                JSONObject objectMin = minValue.getJSONObject(0);

                                // Inner Object Max.
                                JSONObject objectMax = maxValue.getJSONObject(0);

                                // Points for Winning or Losing.
                                prefManager.setThreeDiceGivingMoneyMin(points.getJSONObject(0).getString("loss_point"));
                                prefManager.setThreeDiceGivingMoneyMax(points.getJSONObject(0).getString("win_point"));

                                // The range bounds arrive as strings and are stored as ints for
                                // the inclusive check in showResult.
                                prefManager.setThreeDiceMinLowValue(Integer.parseInt(objectMin.getString("min")));
                                prefManager.setThreeDiceMinHighValue(Integer.parseInt(objectMin.getString("max")));

                                prefManager.setThreeDiceMaxLowValue(Integer.parseInt(objectMax.getString("min")));
                                prefManager.setThreeDiceMaxHighValue(Integer.parseInt(objectMax.getString("max")));

                                // Set Values in Screen.
                                textViewMinValue.setText(objectMin.getString("min") + " - " + objectMin.getString("max"));
                                // Shows each range as "min - max" under its button.
                                textViewMaxValue.setText(objectMax.getString("min") + " - " + objectMax.getString("max"));

                            } else {
                                // Dismisses the startup dialog again before the update prompt is
                                // built.
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                                // Leaves the roll buttons disabled so this version cannot play.
                                imageViewRollMin.setEnabled(false);
                                imageViewRollMax.setEnabled(false);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ThreeDiceActivity.this);
                                alertDialog.setTitle("Update");
                                alertDialog.setMessage("Please Update the Game For Latest Features.");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Update App Link.
                                        final String appPackageName = getPackageName();
                                        try {
                                            // Opens the store listing through a market URI first.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException exception) {
                                            // With no app to handle the market URI, the store's
                                            // web page is opened instead.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                });
                                alertDialog.show();
                            }
                        } catch (JSONException e) {
                            // A malformed payload is only logged, which leaves the previously
                            // stored ranges in place.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed range request closes the screen, since no range is known to play with.
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                onBackPressed();
                finish();
                Toast.makeText(ThreeDiceActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", "dice_interval_with_version");
                params.put("dice_type", DICE_TYPE);
                // The version code lets the server reply with a non-success value that triggers
                // the update prompt.
                params.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(minMaxValueRequest);
    }

    /**
     * Binds the view fields from the layout; it runs before any listener or request that uses
     * them.
     */
    private void initializeViews() {
        textViewDiceNo = findViewById(R.id.tv_dice_no);
        imageViewFirstDice = findViewById(R.id.iv_first_dice);
        imageViewSecondDice = findViewById(R.id.iv_second_dice);
        imageViewThreeDice = findViewById(R.id.iv_three_dice);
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
