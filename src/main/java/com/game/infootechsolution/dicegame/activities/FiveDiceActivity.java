/*
 * Runs a five-dice betting screen in which the player rolls for either a "min" or a "max" range,
 * and the sum of the dice decides a win or a loss. onCreate binds the views, loads banner and
 * interstitial ads and calls setMinMaxValue. That call fetches the ranges, point values and ad
 * thresholds from the server and stores them in PrefManager. Each roll click runs roll_dice, whose
 * shared animation listener fills valuesOfDice and totalValue as each shake ends. showResult then
 * checks the total against the stored range one second later, reports points through
 * settingValueForWinOrLose and shows a bottom sheet that stays locked for a countdown. A persisted
 * hit count sometimes hides the roll buttons behind a rewarded video that must be watched to the
 * end.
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

public class FiveDiceActivity extends AppCompatActivity {
    /**
     * Sent as dice_type in the range request and as type in the earn_points record, so both
     * settings and points apply to the five-dice variant.
     */
    private static final String DICE_TYPE = "5";
    /**
     * One generator shared by all rolls; randomDiceValue draws from it on the main thread as each
     * animation ends.
     */
    private static final Random RANDOM = new Random();
    private TextView textViewDiceNo;
    private ImageView imageViewFirstDice, imageViewSecondDice, imageViewThreeDice,
            imageViewFourDice, imageViewFifthDice, imageViewRollMin, imageViewRollMax;
    private TextView textViewMinValue, textViewMaxValue, textViewFullVideo;
    /**
     * One slot per die, filled in the order the animations end (indexed by count), not by die
     * position. The sum does not depend on that order. Slots keep their old values until the next
     * roll overwrites them.
     */
    private int[] valuesOfDice = new int[5];
    /**
     * Sum of valuesOfDice, recomputed after every animation end and read by showResult's delayed
     * runnable for the win test.
     */
    private int totalValue;
    /**
     * Next slot of valuesOfDice to write. roll_dice resets it to 0 after starting the animations.
     */
    private int count = 0;
    /**
     * Counts roll clicks on either button in this activity instance, starting at 1. It sets the
     * ad-dialog, skip and range-refresh cadence in both click handlers.
     */
    private int hitCount = 1;
    /**
     * Holds the single earn record built by settingValueForWinOrLose. getParams reads it when
     * Volley builds the request body.
     */
    private JSONArray jsonArray = null;
    private PrefManager prefManager;
    /**
     * Blocks the screen during the first range fetch. Both callbacks of setMinMaxValue dismiss it.
     */
    private ProgressDialog dialog;
    /**
     * True between onResume and onPause, and true initially so onCreate can show its dialog.
     * Progress dialogs are shown only while it is true.
     */
    private boolean isActivityActive = true;
    /**
     * Tick counter shared by both result countdowns. Each tick adds 20 to the progress (sec * 100
     * / 5), so five ticks reach 100. onFinish resets it so the next sheet starts at 0.
     */
    private int sec = 0;

    /* *******Video Ad Variables *****/
    private Button buttonSeeVideo;
    /**
     * linearLayoutSeeVideo and layoutPlayButton are toggled opposite each other: the video panel
     * shows while the roll buttons are hidden, and the reverse.
     */
    private LinearLayout linearLayoutSeeVideo, layoutPlayButton;
    /**
     * Null until the first See Video click, hence the null checks in onResume, onPause and
     * onDestroy.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Main-thread handler that runs showResult's delayed runnable. onDestroy clears it.
     */
    private final Handler handler = new Handler();
    /**
     * Set only by onRewarded for the current ad and reset on each See Video click.
     * onRewardedVideoAdClosed reads it to decide whether play unlocks.
     */
    private boolean isVideoCompleted;

    /**
     * nextInt(6) yields 0..5, so the result is a face from 1 to 6 inclusive.
     */
    private static int randomDiceValue() {
        return RANDOM.nextInt(6) + 1;
    }

    /**
     * Last check_ads_click value from the server. It is also persisted under AD_CLICK_COUNT, which
     * the click handlers read back.
     */
    private int adHitCount = 1;
    /**
     * Checked on every roll click. Without a connection the screen shows a toast and finishes
     * instead of rolling.
     */
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_dice);
        // Initializes the ads library before the banner and interstitial requests below use it.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        initializeViews();
        detector = new ConnectionDetector(this);
        AdHub.showInterstitialAd(this);
        AdView adView = findViewById(R.id.ad);
        AdView adViewFirst = findViewById(R.id.ad_first);
        // One request object serves both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adViewFirst.loadAd(adRequest);
        prefManager = new PrefManager(this);

        // The flag persists across launches, so a required video left unwatched shows its panel
        // again when the screen reopens.
        if (!prefManager.getFiveDiceIsVideoCompleted()) {
            visibleVideoAdOptions();
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCanceledOnTouchOutside(false);
        if (isActivityActive)
            dialog.show();
        // The response or error callback of this request dismisses the dialog just shown.
        setMinMaxValue();

        imageViewRollMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled so rolls cannot overlap. They come back on in
                // showResult's runnable, or at once in the ad-dialog branch below, where no result
                // runs.
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);
                if (detector.isConnected()) {
                    // Used as a modulus, so it must be non-zero. It holds the server's
                    // check_ads_click value stored by setMinMaxValue.
                    int adClickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);

                    // For example, with a stored count of 3, clicks 3, 6 and 9 show the click-ad
                    // dialog; this is independent of the rolling decision below.
                    if (hitCount % adClickCount == 0) {
                        AdHub.showAdDialogClick(FiveDiceActivity.this);
                    }
                    // Every fourth click shows an ad dialog instead of rolling. For example,
                    // clicks 1, 2 and 3 roll, click 4 shows the dialog and click 5 rolls again.
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(FiveDiceActivity.this);
                    } else {
                        roll_dice("min");
                        // The ranges are refreshed on rolling clicks that are multiples of 15,
                        // such as 15 and 30. Click 60 falls in the ad branch and does not refresh.
                        if (hitCount % 15 == 0)
                            setMinMaxValue();
                        AdHub.showInterstitialAd(FiveDiceActivity.this);
                    }
                    // Advanced in both branches so the four-click cycle keeps moving.
                    hitCount++;
                } else {
                    Toast.makeText(FiveDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    // Leaves the screen when offline; the buttons stay disabled because the
                    // activity is closing.
                    finish();
                }
            }
        });

        // Mirrors the min handler, with the same ad and refresh cadence on the shared hitCount;
        // only the "max" range key passed to roll_dice differs.
        imageViewRollMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);
                if (detector.isConnected()) {
                    int adClickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);

                    if (hitCount % adClickCount == 0) {
                        AdHub.showAdDialogClick(FiveDiceActivity.this);
                    }
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(FiveDiceActivity.this);
                    } else {
                        roll_dice("max");
                        if (hitCount % 15 == 0)
                            setMinMaxValue();
                        AdHub.showInterstitialAd(FiveDiceActivity.this);
                    }
                    hitCount++;
                } else {
                    Toast.makeText(FiveDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
    }

    /**
     * Posts id dice_interval_with_version with the dice type and version code. If success is 1, it
     * stores the ad thresholds, the win and loss points and both ranges, then shows the ranges.
     * Any other success value blocks play with a non-cancelable update dialog. A network error
     * leaves the screen.
     */
    private void setMinMaxValue() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The same method also runs on range refreshes, when the dialog was already
                // dismissed earlier.
                if (dialog != null && !isFinishing())
                    dialog.dismiss();
                Timber.d("LOGS" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("success") == 1) {
                        // check_ads_click arrives as a string and is parsed to an int before being
                        // persisted for the click handlers.
                        adHitCount = Integer.parseInt(jsonObject.getString("check_ads_click"));
                        prefManager.setIntegerValue(AppConstants.AD_CLICK_COUNT, adHitCount);

                        JSONArray minimumRange = jsonObject.getJSONArray("minimum_range");
                        // The key is looked up by exact string, exactly as the server names it.
                        JSONArray maximumRange = jsonObject.getJSONArray("maxumum_range");
                        JSONArray gamePoints = jsonObject.getJSONArray("game_points");

                        String adTimeWaiting = jsonObject.getString("waiting_time");
                        prefManager.setStringValue(AppConstants.AD_WAIT_TIME, adTimeWaiting);

                        // Only the first element of each array is used.
                        JSONObject objectMin = minimumRange.getJSONObject(0);
                        JSONObject objectMax = maximumRange.getJSONObject(0);
                        JSONObject gamePointsObject = gamePoints.getJSONObject(0);

                        prefManager.setFiveDiceGivingMoneyMin(gamePointsObject.getString("loss_point"));
                        prefManager.setFiveDiceGivingMoneyMax(gamePointsObject.getString("win_point"));

                        // For example, objectMin {"min":"5","max":"15"} stores 5 and 15 and labels
                        // the min option "5 - 15". showResult treats both ends as inclusive.
                        prefManager.setFiveDiceMinLowValue(Integer.parseInt(objectMin.getString("min")));
                        prefManager.setFiveDiceMinHighValue(Integer.parseInt(objectMin.getString("max")));
                        prefManager.setFiveDiceMaxLowValue(Integer.parseInt(objectMax.getString("min")));
                        prefManager.setFiveDiceMaxHighValue(Integer.parseInt(objectMax.getString("max")));
                        textViewMinValue.setText(objectMin.getString("min") + " - " + objectMin.getString("max"));
                        textViewMaxValue.setText(objectMax.getString("min") + " - " + objectMax.getString("max"));
                    } else {
                        if (!isFinishing())
                            dialog.dismiss();
                        // Rolling stays disabled for the rest of this screen, and the dialog
                        // cannot be dismissed without choosing Update.
                        imageViewRollMin.setEnabled(false);
                        imageViewRollMax.setEnabled(false);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FiveDiceActivity.this);
                        alertDialog.setTitle("Update");
                        alertDialog.setMessage("Please Update the Game For Latest Features.");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String appPackageName = getPackageName();
                                // Tries the store app's market: scheme first, then falls back to
                                // the web page when no activity handles that scheme.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged. The dialog is already dismissed above
                    // and the buttons are left as they were.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && !isFinishing())
                    dialog.dismiss();

                // A failed fetch leaves the screen, since rolling needs the ranges.
                onBackPressed();
                finish();
                Toast.makeText(FiveDiceActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", "dice_interval_with_version");
                map.put("dice_type", DICE_TYPE);
                map.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
                return map;
            }
        };
        // Queued on the application-wide Volley queue, which delivers responses on the main
        // thread.
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onResume() {
        isActivityActive = true;
        Timber.d("onResume");
        // Resumes the rewarded ad only once one has been created by a See Video click.
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActivityActive = false;
        Timber.d("onResume");
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks drops a pending showResult runnable, so no bottom sheet is built
        // for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Shakes all five dice, each with its own Animation instance, so the one shared listener can
     * tell by identity which ImageView to update. Each shake end draws a random face, writes it at
     * count and refreshes the sum. After all five start, count is reset and showResult is
     * scheduled.
     */
    private void roll_dice(final String diceClickType) {
        // Each die needs its own instance; the identity checks in onAnimationEnd could not tell
        // apart a shared instance.
        final Animation firstDiceAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation secondDiceAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation threeDiceAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation fourDiceAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        final Animation fifthDiceAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int valueOfDice = randomDiceValue();
                Timber.d("ValueOfDice %s", valueOfDice);
                // count is expected to stay in 0..4; it is reset to 0 at each roll, after the
                // animations start.
                valuesOfDice[count] = valueOfDice;
                count++;
                // Resolves drawables dice_1 to dice_6 by name in the app package; for example, a
                // value of 4 gives dice_4.
                int imageDice = getResources().getIdentifier("dice_" + valueOfDice, "drawable", BuildConfig.APPLICATION_ID);
                if (animation == firstDiceAnimation) {
                    imageViewFirstDice.setImageResource(imageDice);
                } else if (animation == secondDiceAnimation) {
                    imageViewSecondDice.setImageResource(imageDice);
                } else if (animation == threeDiceAnimation) {
                    imageViewThreeDice.setImageResource(imageDice);
                } else if (animation == fourDiceAnimation) {
                    imageViewFourDice.setImageResource(imageDice);
                } else if (animation == fifthDiceAnimation) {
                    imageViewFifthDice.setImageResource(imageDice);
                }

                // Recomputed after every end, so the shown sum grows as dice land. showResult
                // reads totalValue after a fixed one-second delay, so it counts only dice whose
                // animations have ended by then.
                textViewDiceNo.setText("" + (valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2] + valuesOfDice[3] + valuesOfDice[4]));
                totalValue = valuesOfDice[0] + valuesOfDice[1] + valuesOfDice[2] + valuesOfDice[3] + valuesOfDice[4];
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        firstDiceAnimation.setAnimationListener(animationListener);
        secondDiceAnimation.setAnimationListener(animationListener);
        threeDiceAnimation.setAnimationListener(animationListener);
        fourDiceAnimation.setAnimationListener(animationListener);
        fifthDiceAnimation.setAnimationListener(animationListener);

        imageViewFirstDice.startAnimation(firstDiceAnimation);
        imageViewSecondDice.startAnimation(secondDiceAnimation);
        imageViewThreeDice.startAnimation(threeDiceAnimation);
        imageViewFourDice.startAnimation(fourDiceAnimation);
        imageViewFifthDice.startAnimation(fifthDiceAnimation);

        // Animation ends come in later main-thread callbacks, so resetting here still runs before
        // the first end writes slot 0.
        count = 0;
        showResult(diceClickType);
    }

    /**
     * After a one-second delay, re-enables rolling and picks the low and high bounds for the
     * chosen option. A total within the bounds, ends included, wins. For example, with range 5–15,
     * 12 wins and 16 loses. Either outcome reports points and opens a non-cancelable bottom sheet
     * whose OK button appears only when the countdown ends.
     */
    private void showResult(final String diceClickType) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageViewRollMin.setEnabled(true);
                imageViewRollMax.setEnabled(true);
                // Any type other than "min" or "max" leaves both bounds at 0.
                int min = 0, max = 0;
                if (diceClickType.equals("min")) {
                    min = prefManager.getFiveDiceMinLowValue();
                    max = prefManager.getFiveDiceMinHighValue();
                } else if (diceClickType.equals("max")) {
                    min = prefManager.getFiveDiceMaxLowValue();
                    max = prefManager.getFiveDiceMaxHighValue();
                }
                if (totalValue >= min && totalValue <= max) {
                    // Points are posted before the sheet is built, so the report does not wait for
                    // the player.
                    settingValueForWinOrLose("win");
                    final BottomSheetDialog dialog = new BottomSheetDialog(FiveDiceActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.layout_win, null);
                    final Button button = view.findViewById(R.id.bt_bottom_sheet_ok);
                    TextView textViewWin = view.findViewById(R.id.tv_showing_win);

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    final ProgressBar progressBarTimer = view.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = view.findViewById(R.id.tv_showing_time);
                    AdView adView = view.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    // Hiding OK and disabling cancel keeps the sheet open until the timer's
                    // onFinish shows the button.
                    button.setVisibility(View.GONE);
                    progressBarTimer.setProgress(sec);
                    progressBarTimer.setVisibility(View.VISIBLE);

                    // Runs 6000 ms with 1000 ms ticks. Each tick advances sec and shows the
                    // remaining whole seconds, rounded down.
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
                            // Reset here so the next sheet's progress starts from zero.
                            sec = 0;
                            button.setVisibility(View.VISIBLE);
                        }
                    };
                    countDownTimer.start();
                    textViewWin.setText(getString(R.string.win_message, prefManager.getFiveDiceGivingMoneyMax()));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Persisted hit count: at a multiple of 10 the video gate opens and
                            // does not advance the count. Only a completed video in
                            // onRewardedVideoAdClosed moves it on. For example, OK at 9 makes it
                            // 10, and the next OK at 10 shows the gate.
                            if (prefManager.getFiveDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setFiveDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setFiveDiceHitCount(prefManager.getFiveDiceHitCount() + 1);
                            }
                        }
                    });
                    dialog.setContentView(view);
                    dialog.show();
                } else {
                    // Same flow as the win branch, with the lose layout and the loss points.
                    settingValueForWinOrLose("lose");
                    final BottomSheetDialog dialog = new BottomSheetDialog(FiveDiceActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.layout_lose, null);
                    final Button button = view.findViewById(R.id.bt_bottom_sheet_lose);
                    TextView textViewLose = view.findViewById(R.id.tv_showing_lose);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    final ProgressBar progressBarTimer = view.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = view.findViewById(R.id.tv_showing_time);
                    AdView adView = view.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    button.setVisibility(View.GONE);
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
                            button.setVisibility(View.VISIBLE);
                        }
                    };
                    countDownTimer.start();
                    // Shows the loss points stored from game_points.loss_point.
                    textViewLose.setText(getString(R.string.lose_message, prefManager.getFiveDiceGivingMoneyMin()));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Same gate rule as the win sheet, sharing the one persisted count.
                            if (prefManager.getFiveDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setFiveDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setFiveDiceHitCount(prefManager.getFiveDiceHitCount() + 1);
                            }
                        }
                    });
                    dialog.setContentView(view);
                    dialog.show();
                }
            }
        }, 1000);
    }

    /**
     * Shows the see-video panel and hides the roll buttons. The button requests a fresh rewarded
     * ad and plays it as soon as it loads.
     */
    private void visibleVideoAdOptions() {
        linearLayoutSeeVideo.setVisibility(View.VISIBLE);

        layoutPlayButton.setVisibility(View.GONE);
        buttonSeeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoCompleted = false;
                // Each click takes the library's rewarded instance and starts a new load, so
                // repeated clicks request repeatedly.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(FiveDiceActivity.this);
                rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id),
                        new AdRequest.Builder().build());

                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewarded(RewardItem reward) {
                        isVideoCompleted = true;
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // Unlocks if this ad granted a reward or a completion was already
                        // persisted. The count moves past the multiple of 10, for example 10 to
                        // 11, so the next OK does not reopen the gate.
                        if (isVideoCompleted || prefManager.getFiveDiceIsVideoCompleted()) {
                            layoutPlayButton.setVisibility(View.VISIBLE);
                            prefManager.setFiveDiceIsVideoCompleted(true);
                            linearLayoutSeeVideo.setVisibility(View.GONE);
                            prefManager.setFiveDiceHitCount(prefManager.getFiveDiceHitCount() + 1);
                        } else {
                            // Closing before the reward keeps the gate, shows the full-video hint
                            // and persists the incomplete state for the next launch.
                            textViewFullVideo.setVisibility(View.VISIBLE);
                            prefManager.setFiveDiceIsVideoCompleted(false);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        Toast.makeText(FiveDiceActivity.this, "Failed to Load.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Plays as soon as loaded, with no separate play step.
                        rewardedVideoAd.show();
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }
                });
            }
        });

    }

    /**
     * Builds a one-element array {userid, value, type} holding the loss or win points and posts it
     * as earn_data under id earn_points. A progress dialog shows while the request is in flight.
     */
    private void settingValueForWinOrLose(String result) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        if (isActivityActive)
            progressDialog.show();
        Timber.d("Block Run");
        // Only "lose" and "win" build a record; showResult passes one of these.
        if (result.equals("lose")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getFiveDiceGivingMoneyMin());
                jsonObject.put("type", DICE_TYPE);
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (result.equals("win")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getFiveDiceGivingMoneyMax());
                jsonObject.put("type", DICE_TYPE);
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        StringRequest stringRequestWinOrLose = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is only dismissed while the activity is not finishing.
                if (!isFinishing())
                    progressDialog.dismiss();
                Timber.d("Response is:- " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing())
                    progressDialog.dismiss();
                Toast.makeText(FiveDiceActivity.this, "Something Went Wrong in Points!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", "earn_points");
                // Serialized when Volley builds the body, after jsonArray was assigned above.
                map.put("earn_data", jsonArray.toString());
                return map;
            }
        };
        // A retry count of -1 leaves Volley no retries, so a points post is sent once and never
        // repeated by the queue.
        stringRequestWinOrLose.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(stringRequestWinOrLose);

    }

    /**
     * Binds the layout's views to fields. It must run after setContentView and before any listener
     * or visibility call in onCreate uses them.
     */
    private void initializeViews() {
        textViewDiceNo = findViewById(R.id.tv_dice_no);
        imageViewFirstDice = findViewById(R.id.iv_first_dice);
        imageViewSecondDice = findViewById(R.id.iv_second_dice);
        imageViewThreeDice = findViewById(R.id.iv_three_dice);
        imageViewFourDice = findViewById(R.id.iv_fourth_dice);
        imageViewFifthDice = findViewById(R.id.iv_fifth_dice);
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
