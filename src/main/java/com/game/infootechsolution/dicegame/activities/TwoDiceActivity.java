/*
 * A two-dice betting screen: the player picks a low or high range, both dice are rolled with a
 * shake animation, and the total is checked against ranges fetched from the server. setMinMaxValue
 * posts to the game endpoint and stores the ranges, point values, ad click interval and wait time
 * in PrefManager. roll_dice fills valuesOfDice and totalValue, and showResult reads them after a
 * delay and opens a win or lose sheet. settingValueForWinOrLose posts the points change. A counter
 * persisted in PrefManager gates play behind a rewarded video every tenth result, and interstitial
 * and banner ads are shown along the way.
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

public class TwoDiceActivity extends AppCompatActivity {

    /**
     * One shared generator for every roll in the process, so dice values come from a single
     * sequence rather than a new seed per call.
     */
    private static final Random RANDOM = new Random();

    private TextView textViewDiceNo, textViewMinValue, textViewMaxValue, textViewFullVideo;
    private ImageView imageViewFirstDice, imageViewSecondDice, imageViewRollMin, imageViewRollMax;

    /**
     * Faces of the current roll, first slot filled by whichever shake animation ends first and
     * second by the other; showResult reads their sum through totalValue.
     */
    private int[] valuesOfDice = new int[2];
    /**
     * hitCount starts at 1 and goes up once per roll-button click while online, so click 1 is the
     * first value tested against the ad intervals; count is the write index into valuesOfDice and
     * is reset for each roll.
     */
    private int totalValue, count = 0, hitCount = 1;

    private Button buttonSeeVideo;
    private ProgressDialog dialog;
    private ConnectionDetector detector;
    /**
     * isActivityActive is flipped by onResume and onPause and only decides whether progress
     * dialogs are shown; isVideoCompleted is set by onRewarded and read when the video closes.
     */
    private boolean isActivityActive = true, isVideoCompleted;
    /**
     * Points payload built by settingValueForWinOrLose and read later by that request's getParams
     * when Volley sends it.
     */
    private JSONArray jsonArray = null;
    private PrefManager prefManager;
    /**
     * sec counts countdown ticks for the result sheet's progress bar and is shared by the win and
     * lose sheets, returning to 0 when a countdown finishes.
     */
    private int adHitCount = 1,sec=0;
    private LinearLayout linearLayoutSeeVideo, layoutPlayButton;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Runs showResult's delayed work on the main thread; onDestroy clears it so a pending result
     * does not run after the screen is gone.
     */
    private final Handler handler = new Handler();


    private static int randomDiceValue() {
        // change the range to switch to another sides faces count dice

        return RANDOM.nextInt(6) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ads SDK is initialized before any banner or interstitial below is requested.
        MobileAds.initialize(TwoDiceActivity.this, "ca-app-pub-0000000000000000~0000000000");

        initializeViews();
        AdHub.showInterstitialAd(TwoDiceActivity.this);

        detector = new ConnectionDetector(TwoDiceActivity.this);
        AdView adView = findViewById(R.id.ad);
        AdView adFirstView = findViewById(R.id.ad_first);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adFirstView.loadAd(adRequest);

        // PrefManager is created before visibleVideoAdOptions and setMinMaxValue run, because both
        // read or write it.
        prefManager = new PrefManager(this);

        // video not yet watched: offer the option to watch it
        if (!prefManager.getTwoDiceIsVideoCompleted()) {
            // When the stored flag is false, the play buttons are hidden and replaced by the video
            // option until a rewarded video is closed after a reward.
            visibleVideoAdOptions();
        }

        // Shown until setMinMaxValue's response or error arrives, which dismisses it; this blocks
        // rolling before the ranges are loaded.
        dialog = new ProgressDialog(TwoDiceActivity.this);
        dialog.setMessage("Please Wait...");
        if (isActivityActive) {
            dialog.show();
        }
        setMinMaxValue();

        imageViewRollMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are disabled at once so a second tap cannot start another roll;
                // they are enabled again by showResult after its delay, or straight away in the
                // ad-dialog branch.
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                if (detector.isConnected()) {
                    // The interval comes from the last successful setMinMaxValue response and is
                    // used as a divisor, so it relies on a nonzero value having been stored.
                    int clickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);

                    if (hitCount % clickCount == 0) {
                        AdHub.showAdDialogClick(TwoDiceActivity.this);
                    }

                    // Every fourth click shows an ad dialog instead of rolling; for example clicks
                    // 4, 8 and 12 roll nothing while 1, 2, 3 and 5 do.
                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(TwoDiceActivity.this);
                    } else {
                        roll_dice("min");

                        // The ranges are refetched only on rolling clicks that are multiples of 15
                        // and not of 4, so clicks 15, 30 and 45 refresh them while click 60 goes
                        // to the ad branch instead.
                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }
                        AdHub.showInterstitialAd(TwoDiceActivity.this);

                    }
                    // Counted on both branches, so ad clicks also move the cycle forward.
                    hitCount++;
                } else {
                    Toast.makeText(TwoDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    // The screen closes without rolling when there is no connection, since the
                    // result must be posted to the server.
                    finish();
                }
            }
        });

        // Same flow as the low-range button, except that the roll is judged against the high
        // range.
        imageViewRollMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageViewRollMin.setEnabled(false);
                imageViewRollMax.setEnabled(false);

                if (detector.isConnected()) {
                    int clickCount = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);

                    if (hitCount % clickCount == 0) {
                        AdHub.showAdDialogClick(TwoDiceActivity.this);
                    }

                    if (hitCount % 4 == 0) {
                        imageViewRollMin.setEnabled(true);
                        imageViewRollMax.setEnabled(true);
                        AdHub.showAdDialog(TwoDiceActivity.this);
                    } else {
                        roll_dice("max");

                        if (hitCount % 15 == 0) {
                            setMinMaxValue();
                        }
                        AdHub.showInterstitialAd(TwoDiceActivity.this);
                    }
                    hitCount++;
                } else {
                    Toast.makeText(TwoDiceActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Fetches the two-dice settings by POST and, when the response has success equal to 1, saves
     * the ad interval, wait time, win and loss points and both ranges, then shows the ranges on
     * screen. Any other success value disables rolling and shows an update prompt that cannot be
     * dismissed. A network error leaves the screen.
     */
    private void setMinMaxValue() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The first response also closes the loading dialog opened in onCreate; later
                // refreshes find it already dismissed.
                if (dialog != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }

                Timber.d("LOGS" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        // The click interval arrives as a string and is parsed here; a non-numeric
                        // value jumps to the NumberFormatException handler and nothing after this
                        // line is saved.
                        adHitCount = Integer.parseInt(jsonObject.getString("check_ads_click"));
                        prefManager.setStringValue(AppConstants.AD_WAIT_TIME, jsonObject.getString("waiting_time"));
                        prefManager.setIntegerValue(AppConstants.AD_CLICK_COUNT, adHitCount);

                        Timber.d("TESTING AdCount " + adHitCount);

                        JSONArray minimum_range = jsonObject.getJSONArray("minimum_range");
                        JSONArray maxumum_range = jsonObject.getJSONArray("maxumum_range");
                        JSONArray gamePoints = jsonObject.getJSONArray("game_points");//game_points

                        // Only the first element of each array is read; each one is an object
                        // whose min and max strings are the inclusive bounds of a range.
                        JSONObject jsonObjectMin = minimum_range.getJSONObject(0);
                        JSONObject jsonObjectMax = maxumum_range.getJSONObject(0);
                        JSONObject gamePointsArrayJSONObject = gamePoints.getJSONObject(0);

                        prefManager.setTwoDiceGivingMoneyMin(gamePointsArrayJSONObject.getString("loss_point"));
                        prefManager.setTwoDiceGivingMoneyMax(gamePointsArrayJSONObject.getString("win_point"));

                        // These four values are what showResult compares the dice total with, so a
                        // win depends on the latest successful response.
                        prefManager.setTwoDiceMinLowValue(Integer.parseInt(jsonObjectMin.getString("min")));
                        prefManager.setTwoDiceMinHighValue(Integer.parseInt(jsonObjectMin.getString("max")));

                        prefManager.setTwoDiceMaxLowValue(Integer.parseInt(jsonObjectMax.getString("min")));
                        prefManager.setTwoDiceMaxHighValue(Integer.parseInt(jsonObjectMax.getString("max")));

                        // Shown as "min - max", for example "2 - 6", taken from the same strings
                        // that were parsed above.
                        textViewMinValue.setText(jsonObjectMin.getString("min") + " - " + jsonObjectMin.getString("max"));
                        textViewMaxValue.setText(jsonObjectMax.getString("min") + " - " + jsonObjectMax.getString("max"));

                    } else {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // Rolling stays disabled here, because a non-success response means the
                        // installed version is not accepted.
                        imageViewRollMin.setEnabled(false);
                        imageViewRollMax.setEnabled(false);

                        AlertDialog.Builder builder = new AlertDialog.Builder(TwoDiceActivity.this);
                        builder.setTitle("Update");
                        builder.setMessage("Please Update the Game For Latest Features.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                try {
                                    // Opens the store app for this package and falls back to the
                                    // store web page when no activity can handle that scheme.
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
                } catch (NumberFormatException ns) {
                    ns.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
                // Any network failure closes the screen, including a failure on a periodic refresh
                // during play.
                onBackPressed();
                finish();
                Toast.makeText(TwoDiceActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {

                // The server reads id as the action name, dice_type 2 for this two-dice mode, and
                // the build's version code for the version check.
                Map<String, String> params = new HashMap<>();
                params.put("id", "dice_interval_with_version");
                params.put("dice_type", "2");
                params.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Waits one second after the roll starts, then re-enables the buttons and picks the stored
     * range for the pressed button. A total inside that inclusive range is a win; anything else is
     * a loss. Either outcome posts points and opens a bottom sheet whose OK button stays hidden
     * through a short countdown.
     */
    private void showResult(final String diceClickType) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The one-second delay assumes both shake animations have ended, because
                // totalValue is only final after the second onAnimationEnd.
                imageViewRollMin.setEnabled(true);
                imageViewRollMax.setEnabled(true);
                int minLow = 0, maxHigh = 0;
                // With any other click type both bounds stay 0, and since two dice total at least
                // 2 such a roll always counts as a loss.
                if (diceClickType.equals("min")) {
                    minLow = prefManager.getTwoDiceMinLowValue();
                    maxHigh = prefManager.getTwoDiceMinHighValue();
                } else if (diceClickType.equals("max")) {
                    minLow = prefManager.getTwoDiceMaxLowValue();
                    maxHigh = prefManager.getTwoDiceMaxHighValue();
                }

                // Inclusive test: with a stored range of 7 to 12, a total of 7 wins and 6 loses.
                if (totalValue >= minLow && totalValue <= maxHigh) {
                    settingValueForWinOrLose("win");

                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(TwoDiceActivity.this);
                    View sheetView = getLayoutInflater().inflate(R.layout.layout_win, null);
                    Button bt_bottom_sheet_ok = sheetView.findViewById(R.id.bt_bottom_sheet_ok);
                    TextView tv_showing_win = sheetView.findViewById(R.id.tv_showing_win);
                    // The sheet cannot be closed by back or by tapping outside it, so the OK
                    // button that appears after the countdown is the only way out.
                    sheetDialog.setCanceledOnTouchOutside(false);
                    sheetDialog.setCancelable(false);

                    final ProgressBar progressBarTimer = sheetView.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = sheetView.findViewById(R.id.tv_showing_time);


                    AdView adView = sheetView.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                    final CountDownTimer countDownTimer ;
                    bt_bottom_sheet_ok.setVisibility(View.GONE);
                    // sec is 0 unless an earlier countdown has not reached onFinish yet.
                    progressBarTimer.setProgress(sec);
                    progressBarTimer.setVisibility(View.VISIBLE);

                    // Ticks once a second for six seconds; each tick adds one to sec and sets the
                    // bar to sec*100/5, so tick 1 shows 20 and tick 5 shows 100.
                    countDownTimer = new CountDownTimer(6000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            sec++;
                            progressBarTimer.setProgress(sec*100/5);
                            textViewShowingTime.setText("Please Wait "+millisUntilFinished / 1000+" Seconds");
                        }

                        public void onFinish() {
                            progressBarTimer.setVisibility(View.GONE);
                            textViewShowingTime.setVisibility(View.GONE);
                            // Resetting the shared counter here makes the next sheet's bar start
                            // from 0.
                            sec=0;
                            bt_bottom_sheet_ok.setVisibility(View.VISIBLE);
                        }
                    }.start();

                    // The message is filled in with the win points string saved by setMinMaxValue.
                    tv_showing_win.setText(getString(R.string.win_message, prefManager.getTwoDiceGivingMoneyMax()));
                    bt_bottom_sheet_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sheetDialog.dismiss();
                            // The persisted counter goes up by one per result until it reaches a
                            // multiple of 10; for example 9 becomes 10, and the next OK then
                            // brings back the video option instead of counting. It only moves past
                            // 10 when a rewarded video closes after a reward.
                            if (prefManager.getTwoDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setTwoDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setTwoDiceHitCount(prefManager.getTwoDiceHitCount() + 1);
                            }
                        }
                    });
                    sheetDialog.setContentView(sheetView);
                    sheetDialog.show();

                } else {
                    // Mirrors the win branch, but posts the loss points and inflates the lose
                    // layout.
                    settingValueForWinOrLose("lose");

                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(TwoDiceActivity.this);
                    View sheetView = getLayoutInflater().inflate(R.layout.layout_lose, null);
                    final Button bt_bottom_sheet_lose = sheetView.findViewById(R.id.bt_bottom_sheet_lose);
                    TextView tv_showing_lose = sheetView.findViewById(R.id.tv_showing_lose);
                    sheetDialog.setCanceledOnTouchOutside(false);
                    sheetDialog.setCancelable(false);

                    final ProgressBar progressBarTimer = sheetView.findViewById(R.id.progressBar);
                    final TextView textViewShowingTime = sheetView.findViewById(R.id.tv_showing_time);


                    AdView adView = sheetView.findViewById(R.id.ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                    bt_bottom_sheet_lose.setVisibility(View.GONE);
                    progressBarTimer.setProgress(sec);
                    progressBarTimer.setVisibility(View.VISIBLE);

                    // Same six-second countdown as the win sheet, sharing the same sec counter.
                    CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            sec++;
                            progressBarTimer.setProgress(sec*100/5);
                            textViewShowingTime.setText("Please Wait "+millisUntilFinished / 1000+" Seconds");
                        }

                        public void onFinish() {
                            progressBarTimer.setVisibility(View.GONE);
                            textViewShowingTime.setVisibility(View.GONE);
                            sec=0;
                            bt_bottom_sheet_lose.setVisibility(View.VISIBLE);
                        }
                    }.start();

                    // The message is filled in with the loss points string saved by
                    // setMinMaxValue.
                    tv_showing_lose.setText(getString(R.string.lose_message, prefManager.getTwoDiceGivingMoneyMin()));
                    bt_bottom_sheet_lose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sheetDialog.dismiss();

                            // Same every-tenth-result video rule as the win sheet.
                            if (prefManager.getTwoDiceHitCount() % 10 == 0) {
                                visibleVideoAdOptions();
                                prefManager.setTwoDiceIsVideoCompleted(false);
                            } else {
                                prefManager.setTwoDiceHitCount(prefManager.getTwoDiceHitCount() + 1);
                            }
                        }
                    });
                    sheetDialog.setContentView(sheetView);
                    sheetDialog.show();
                }
            }
        }, 1000);
    }

    /**
     * Swaps the play buttons for the video prompt and sets the video button so that each tap loads
     * a fresh rewarded ad and shows it as soon as it loads. Play comes back only when the video
     * closes after a reward, or after the stored completed flag is true.
     */
    private void visibleVideoAdOptions() {
        linearLayoutSeeVideo.setVisibility(View.VISIBLE);
        layoutPlayButton.setVisibility(View.GONE);
        buttonSeeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared for each attempt so a reward from an earlier video does not count for
                // this one.
                isVideoCompleted = false;
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(TwoDiceActivity.this);
                rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id),
                        new AdRequest.Builder().build());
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
                        // Closing without a reward keeps play locked and shows the watch-in-full
                        // notice; a rewarded close unlocks play, saves the flag and moves the hit
                        // counter past its multiple of 10.
                        if (!isVideoCompleted && !prefManager.getTwoDiceIsVideoCompleted()) {
                            textViewFullVideo.setVisibility(View.VISIBLE);
                            prefManager.setTwoDiceIsVideoCompleted(false);
                        } else {
                            layoutPlayButton.setVisibility(View.VISIBLE);
                            prefManager.setTwoDiceIsVideoCompleted(true);
                            linearLayoutSeeVideo.setVisibility(View.GONE);
                            prefManager.setTwoDiceHitCount(prefManager.getTwoDiceHitCount() + 1);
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
                        Toast.makeText(TwoDiceActivity.this, "Failed to Load.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds a one-item JSON array with the user id, the win or loss points from prefs and type 2,
     * then posts it as earn_data under the earn_points action. A successful response shows an
     * interstitial; an error only shows a message. For a type other than win or lose, the array
     * from the previous call is sent again.
     */
    private void settingValueForWinOrLose(final String type) {
        final ProgressDialog progressDialog = new ProgressDialog(TwoDiceActivity.this);
        progressDialog.setMessage("Please Wait...");
        if (isActivityActive) {
            progressDialog.show();
        }

        Timber.d("Block Run");

        if (type.equals("lose")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getTwoDiceGivingMoneyMin());
                jsonObject.put("type", "2");
                // Stored in the field rather than a local because getParams runs later, when
                // Volley sends the request.
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("win")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getTwoDiceGivingMoneyMax());
                jsonObject.put("type", "2");
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                Timber.d("Response is:- " + response);
                AdHub.showInterstitialAd(TwoDiceActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(TwoDiceActivity.this, "Something Went Wrong in Points!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("id", "earn_points");
                params.put("earn_data", jsonArray.toString());
                return params;
            }
        };

        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onResume() {
        // Ads are resumed along with the screen, and the flag lets progress dialogs be shown
        // again.
        isActivityActive = true;
        Timber.d("onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // While paused no new progress dialogs are shown, and any rewarded ad is paused with the
        // activity.
        isActivityActive = false;
        Timber.d("onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including a
        // showResult runnable still waiting out its delay.
        handler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(TwoDiceActivity.this);
        }
        super.onDestroy();
    }

    /**
     * Starts a shake animation on each die with one shared listener, then schedules showResult.
     * Each animation end draws a random face, stores it in the next slot of valuesOfDice, picks
     * the drawable by name and updates the shown total. The listener compares the finished
     * animation with the two instances to choose which image to change.
     */
    private void roll_dice(final String diceClickType) {
        Animation animation_shake_image_view_1 = AnimationUtils.loadAnimation(TwoDiceActivity.this, R.anim.shake);
        final Animation animation_shake_image_view_2 = AnimationUtils.loadAnimation(TwoDiceActivity.this, R.anim.shake);

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {
                int valueOfDice = randomDiceValue();

                Timber.d("ValueOfDice %s", valueOfDice);

                // Ends from earlier rolls have all run by now, so the first end writes slot 0 and
                // the second writes slot 1.
                valuesOfDice[count] = valueOfDice;
                count++;

                // Faces map to drawables by name, so a roll of 4 shows the drawable named dice_4
                // in this app's package.
                int res_id = getResources().getIdentifier("dice_" + valueOfDice, "drawable", BuildConfig.APPLICATION_ID);

                if (animation == animation_shake_image_view_1) {
                    imageViewFirstDice.setImageResource(res_id);
                } else if (animation == animation_shake_image_view_2) {
                    imageViewSecondDice.setImageResource(res_id);
                }

                // After the first die lands the other slot still holds its previous face, so the
                // shown total is only final after both ends; for example 3 and 5 end with 8 shown.
                textViewDiceNo.setText("" + (valuesOfDice[0] + valuesOfDice[1]));
                totalValue = valuesOfDice[0] + valuesOfDice[1];
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        animation_shake_image_view_1.setAnimationListener(animationListener);
        animation_shake_image_view_2.setAnimationListener(animationListener);

        imageViewFirstDice.startAnimation(animation_shake_image_view_1);
        imageViewSecondDice.startAnimation(animation_shake_image_view_2);
        // Resetting here, after the animations start but before they end, gives each roll a fresh
        // index for its two onAnimationEnd calls.
        count = 0;
        // Called right away; the delay inside showResult is what lets the dice values arrive
        // first.
        showResult(diceClickType);
    }

    /**
     * Looks up every view used by the listeners and callbacks; onCreate calls it before any of
     * them is touched.
     */
    private void initializeViews() {
        textViewDiceNo = findViewById(R.id.tv_dice_no);

        imageViewFirstDice = findViewById(R.id.iv_first_dice);
        imageViewSecondDice = findViewById(R.id.iv_second_dice);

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
