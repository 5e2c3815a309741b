/*
 * Runs a math-captcha screen where each solved or failed captcha posts a point value to the game
 * server, and rewarded videos gate play. On creation it schedules a recurring notification job,
 * loads ads, and asks the server for the ad-click interval, the waiting time and the win and lose
 * points, which it stores in PrefManager. Play starts only once PrefManager records a completed
 * rewarded video; then updateUI draws a captcha and keeps its answer. Validate compares the input
 * with that answer, posts the result and shows a timed bottom sheet whose button either draws the
 * next captcha or, when the hit count is a multiple of ten, asks for another video.
 */
package com.game.infootechsolution.dicegame.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.captcha.Captcha;
import com.game.infootechsolution.dicegame.captcha.MathCaptcha;
import com.game.infootechsolution.dicegame.utils.AdHub;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.ConnectionDetector;
import com.game.infootechsolution.dicegame.utils.PrefManager;
import com.game.infootechsolution.dicegame.utils.ScheduledNotificationJob;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CaptchaActivity extends AppCompatActivity {

    private ImageView imageViewCaptcha, imageViewRefreshCaptcha;
    private Button buttonValidate, buttonSeeVideo;
    private EditText editTextCaptchaValue;
    /**
     * Set false in onPause and true in onResume; progress dialogs are shown only while it is true.
     * It starts true because onCreate runs before onResume, so the first loading dialog appears.
     */
    private boolean isActivityActive = true;
    /**
     * Answer of the captcha now on screen, replaced by each updateUI call and compared as an
     * integer in the validate handler.
     */
    private String answer;
    private Toolbar toolbar;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewarded for the current video and read when that video closes to decide whether a
     * captcha unlocks.
     */
    private boolean isVideoCompleted;
    private LinearLayout linearLayoutSeeVideo;
    private PrefManager prefManager;
    /**
     * Loading dialog for the configuration request in setMinMaxValue; either of that request's
     * callbacks dismisses it.
     */
    private ProgressDialog dialog;
    /**
     * Payload built by settingValueForWinOrLose and read later by that request's getParams when
     * Volley sends it.
     */
    private JSONArray jsonArray = null;
    /**
     * Tick counter shared by the win and lose countdowns; each countdown resets it to 0 when it
     * finishes.
     */
    private int sec = 0;
    private TextView textViewFullVideo;
    /**
     * Interval parsed from the server's response; the validate handler reads the stored copy in
     * PrefManager, not this field.
     */
    private int adHitCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);
        initializeViews();
        initializeToolbar();

        // Schedules the recurring notification job each time the screen is created; the builder
        // sets replaceCurrent to false, so a job already scheduled under the same tag is kept.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = createJob(dispatcher);
        dispatcher.mustSchedule(myJob);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdHub.showInterstitialAd(this);

        AdView mAdView = findViewById(R.id.ad);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);


        // PrefManager must exist before setMinMaxValue and the video check below, since both read
        // or write it.
        prefManager = new PrefManager(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCanceledOnTouchOutside(false);
        if (isActivityActive) {
            dialog.show();

        }
        // The response to this request later fills the interval and point values that the validate
        // handler and the result dialogs read.
        setMinMaxValue();

        // The stored video flag sets the starting state: false shows the video panel with input
        // disabled, true draws a captcha at once.
        if (!prefManager.getIsVideoCompleted()) {
            visibleVideoAdOptions();
        } else {
            answer = updateUI();
        }


        buttonValidate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a snackbar before any network
                // check.
                if (!editTextCaptchaValue.getText().toString().trim().isEmpty()) {
                    if (new ConnectionDetector(CaptchaActivity.this).isConnected()) {
                        AdHub.showInterstitialAd(CaptchaActivity.this);
                        // Input stays locked until the next updateUI call re-enables it, so each
                        // captcha is submitted at most once.
                        buttonValidate.setEnabled(false);
                        editTextCaptchaValue.setEnabled(false);

                        // Ad-click interval stored from the check_ads_click field of the server
                        // response.
                        int count = prefManager.getIntegerValue(AppConstants.AD_CLICK_COUNT);

                        // Example: with an interval of 3, hit counts 3, 6 and 9 show the click ad
                        // dialog; the hit count itself is not changed here.
                        if (prefManager.getCaptchaHitCount() % count == 0) {
                            AdHub.showAdDialogClick(CaptchaActivity.this);
                        }

                        // Separately, any hit count divisible by 4, such as 8, also shows the
                        // other ad dialog.
                        if (prefManager.getCaptchaHitCount() % 4 == 0) {
                            AdHub.showAdDialog(CaptchaActivity.this);
                        }

                        // Both sides are parsed as integers, so input such as 007 matches an
                        // answer of 7.
                        if (Integer.parseInt(editTextCaptchaValue.getText().toString().trim()) == Integer.parseInt(answer)) {
                            showWinDialog();
                        } else {
                            showLoseDialog();
                        }
                    } else {
                        Snackbar.make(v, "Internet Not Available!", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(v, "Captcha Value is blank!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Locks input and shows the video panel; the panel's button loads a new rewarded ad and plays
     * it once loaded. When the ad closes, a captcha unlocks only if onRewarded fired for this
     * video or the stored flag is already true; otherwise a notice asks for the full video and the
     * flag stays false.
     */
    private void visibleVideoAdOptions() {
        editTextCaptchaValue.setEnabled(false);
        buttonValidate.setEnabled(false);
        linearLayoutSeeVideo.setVisibility(View.VISIBLE);

        buttonSeeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on each attempt so that a reward from an earlier video cannot unlock
                // this one.
                isVideoCompleted = false;
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(CaptchaActivity.this);
                rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id),
                        new AdRequest.Builder().build());


                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Plays the ad as soon as it loads, so one button press both loads and
                        // shows it.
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

                        if (isVideoCompleted || prefManager.getIsVideoCompleted()) {
                            answer = updateUI();
                            prefManager.setIsVideoCompleted(true);
                            linearLayoutSeeVideo.setVisibility(View.GONE);
                            // A watched video counts as a hit: after a video asked for at hit
                            // count 10, this moves the count to 11, so the next result does not
                            // ask for a video again at once.
                            prefManager.setCaptchaHitCount(prefManager.getCaptchaHitCount() + 1);
                        } else {
                            textViewFullVideo.setVisibility(View.VISIBLE);
                            prefManager.setIsVideoCompleted(false);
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
                        // A failed load only shows a toast; input stays disabled and the video
                        // button can be pressed again.
                        Toast.makeText(CaptchaActivity.this, "FailedToLoad", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void initializeToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setTitle("Fill Captcha");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Posts the lose value first, then shows a non-cancelable sheet whose button stays hidden
     * until a six-second countdown ends.
     */
    private void showLoseDialog() {

        settingValueForWinOrLose("lose");
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        View sheetView = getLayoutInflater().inflate(R.layout.layout_lose, null);
        final Button button = sheetView.findViewById(R.id.bt_bottom_sheet_lose);
        TextView textView = sheetView.findViewById(R.id.tv_showing_lose);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        final ProgressBar progressBarTimer = sheetView.findViewById(R.id.progressBar);
        final TextView textViewShowingTime = sheetView.findViewById(R.id.tv_showing_time);


        AdView mAdView = sheetView.findViewById(R.id.ad);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);


        button.setVisibility(View.GONE);
        progressBarTimer.setProgress(sec);
        progressBarTimer.setVisibility(View.VISIBLE);
        // With a 6000 ms span and 1000 ms interval, each tick adds one to sec and sets progress to
        // sec*100/5, giving 20 after the first tick and 100 after the fifth; the label shows whole
        // seconds left, computed as millisUntilFinished/1000.
        new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
                sec++;
                progressBarTimer.setProgress(sec * 100 / 5);
                textViewShowingTime.setText("Please Wait " + (millisUntilFinished / 1000) + " Seconds");
            }

            public void onFinish() {
                progressBarTimer.setVisibility(View.GONE);
                textViewShowingTime.setVisibility(View.GONE);
                // Reset so that the next result dialog's progress bar starts from 0.
                sec = 0;
                button.setVisibility(View.VISIBLE);
            }
        }.start();

        // Lose points shown here are the value stored from setMinMaxValue's response.
        textView.setText(getString(R.string.lose_message, prefManager.getCaptchaLoseValue()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A hit count divisible by 10, such as 10 or 20, clears the video flag and asks
                // for a video without raising the count, which the video close handler raises
                // later. Any other count draws a new captcha and adds one.
                if (prefManager.getCaptchaHitCount() % 10 == 0) {
                    Timber.d("HitCount");
                    prefManager.setIsVideoCompleted(false);
                    visibleVideoAdOptions();
                } else {
                    answer = updateUI();
                    prefManager.setCaptchaHitCount(prefManager.getCaptchaHitCount() + 1);
                }
                bottomSheetDialog.dismiss();

            }
        });
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();


    }


    /**
     * Builds a recurring job tagged NotificationJob that runs ScheduledNotificationJob for the
     * job's whole lifetime, inside the AppConstants MIN_TIME to MAX_TIME window and only when a
     * network is available, with linear retry.
     */
    private Job createJob(FirebaseJobDispatcher dispatcher) {
        return dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(ScheduledNotificationJob.class) // the JobService that will be called
                .setTag("NotificationJob")
                .setReplaceCurrent(false)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(AppConstants.MIN_TIME, AppConstants.MAX_TIME))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }


    /**
     * Posts the win value and then follows the same countdown and the same rule of a video on
     * every tenth hit as showLoseDialog, using the win layout and win points.
     */
    private void showWinDialog() {
        settingValueForWinOrLose("win");
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        View sheetView = getLayoutInflater().inflate(R.layout.layout_win, null);
        final Button button = sheetView.findViewById(R.id.bt_bottom_sheet_ok);
        TextView textView = sheetView.findViewById(R.id.tv_showing_win);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        final ProgressBar progressBarTimer = sheetView.findViewById(R.id.progressBar);
        final TextView textViewShowingTime = sheetView.findViewById(R.id.tv_showing_time);


        AdView mAdView = sheetView.findViewById(R.id.ad);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);


        button.setVisibility(View.GONE);
        progressBarTimer.setProgress(sec);
        progressBarTimer.setVisibility(View.VISIBLE);
        new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
                sec++;
                progressBarTimer.setProgress(sec * 100 / 5);
                textViewShowingTime.setText("Please Wait " + (millisUntilFinished / 1000) + " Seconds");
            }

            public void onFinish() {
                progressBarTimer.setVisibility(View.GONE);
                textViewShowingTime.setVisibility(View.GONE);
                sec = 0;
                button.setVisibility(View.VISIBLE);
            }
        }.start();

        textView.setText(getString(R.string.win_message, prefManager.getCaptchaWinValue()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (prefManager.getCaptchaHitCount() % 10 == 0) {
                    Timber.d("HitCount");
                    prefManager.setIsVideoCompleted(false);
                    visibleVideoAdOptions();
                } else {
                    answer = updateUI();
                    prefManager.setCaptchaHitCount(prefManager.getCaptchaHitCount() + 1);
                }
                bottomSheetDialog.dismiss();

            }
        });
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }


    /**
     * Creates a new MathCaptcha on each call, with arguments 300 and 100 and the plus, minus and
     * multiply option.
     */
    private Captcha refreshCaptcha() {
        return new MathCaptcha(300, 100, MathCaptcha.MathOptions.PLUS_MINUS_MULTIPLY);
    }

    /**
     * Draws a new captcha, re-enables and clears the input, and returns the captcha's answer for
     * the caller to store in answer. The image view is sized at twice the captcha's width and
     * height; a 300 by 100 captcha is shown at 600 by 200.
     */
    private String updateUI() {

        Captcha captcha = refreshCaptcha();
        editTextCaptchaValue.setEnabled(true);
        buttonValidate.setEnabled(true);
        editTextCaptchaValue.setText("");
        imageViewCaptcha.setImageBitmap(captcha.getImage());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(captcha.width * 2, captcha.height * 2);
        imageViewCaptcha.setLayoutParams(layoutParams);
        return captcha.answer;
    }

    /**
     * Must run right after setContentView and before any listener or updateUI call, since those
     * use these views.
     */
    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar_custom);
        buttonValidate = findViewById(R.id.bt_captcha);
        imageViewCaptcha = findViewById(R.id.iv_captcha);
        imageViewRefreshCaptcha = findViewById(R.id.iv_refresh);
        editTextCaptchaValue = findViewById(R.id.et_captcha_value);
        buttonSeeVideo = findViewById(R.id.bt_see_video);
        linearLayoutSeeVideo = findViewById(R.id.layout_see_video);
        textViewFullVideo = findViewById(R.id.iv_see_full_video);

    }


    /**
     * Shows a progress dialog and queues a POST with id earn_points, carrying one JSON object with
     * the user id, the stored win or lose value chosen by type, and type 7. A response dismisses
     * the dialog and shows an interstitial; an error dismisses it and shows a toast.
     */
    private void settingValueForWinOrLose(final String type) {


        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        if (isActivityActive) {
            progressDialog.show();

        }


        Timber.d("Block Run");
        if (type.equals("lose")) {

            final JSONObject jsonObject = new JSONObject();
            try {


                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getCaptchaLoseValue());
                jsonObject.put("type", "7");


                // A new array on each call holds just this result.
                jsonArray = new JSONArray();

                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("win")) {
            final JSONObject jsonObject = new JSONObject();
            try {


                jsonObject.put("userid", prefManager.getUserId());
                jsonObject.put("value", prefManager.getCaptchaWinValue());
                jsonObject.put("type", "7");


                jsonArray = new JSONArray();

                jsonArray.put(jsonObject);
                Timber.d("SendingData:- %s", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    progressDialog.dismiss();

                }
                Timber.d("Response is:- " + response);
                AdHub.showInterstitialAd(CaptchaActivity.this);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    progressDialog.dismiss();

                }
                Toast.makeText(CaptchaActivity.this, "Something Went Wrong in Points!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id", "earn_points");
                // Serialized when Volley builds the request body, from the array set above.
                params.put("earn_data", jsonArray.toString());
                return params;

            }
        };

        // A maximum retry count of -1 means Volley sends this request once and does not retry it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the shared request queue that ApplicationController provides.
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Passes lifecycle changes on to the rewarded ad, which stays null until the video button is
     * first pressed.
     */
    @Override
    protected void onResume() {
        isActivityActive = true;
        Timber.d("onResume");
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops later progress dialogs from being shown while the screen is paused.
        isActivityActive = false;
        Timber.d("onResume");
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);
        super.onPause();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tutorial_menu, menu);
        return true;
    }

    /**
     * The info item opens the captcha tutorial dialog; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info) {
            showInfoDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showInfoDialog() {

        AlertDialog.Builder alertInbuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_captcha_tutorial, null);
        alertInbuilder.setView(view);
        AlertDialog alertDialog = alertInbuilder.create();
        alertDialog.show();
    }

    /**
     * Releases the rewarded ad, if one was created, before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);
        super.onDestroy();
    }


    /**
     * POSTs dice_interval_with_version with dice_type 7 and the app's version code. When success
     * is 1 it stores the ad-click interval, the waiting time, and the loss and win points of the
     * first game_points entry. Any other success value disables validation and shows a
     * non-cancelable update dialog, and a network error closes the screen.
     */
    private void setMinMaxValue() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();

                        }
                        Timber.d("LOGS" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int success = obj.getInt("success");
                            if (success == 1) {

                                // check_ads_click arrives as a string and is parsed to an int
                                // before it is stored.
                                adHitCount = Integer.parseInt(obj.getString("check_ads_click"));
                                prefManager.setIntegerValue(AppConstants.AD_CLICK_COUNT, adHitCount);
                                prefManager.setStringValue(AppConstants.AD_WAIT_TIME, obj.getString("waiting_time"));

                                JSONArray gamePoints = obj.getJSONArray("game_points");
                                // Only the first entry of game_points is read, for both loss and
                                // win points.
                                prefManager.setCaptchaLoseValue(gamePoints.getJSONObject(0).getString("loss_point"));
                                prefManager.setCaptchaWinValue(gamePoints.getJSONObject(0).getString("win_point"));


                            } else {
                                if (!isFinishing()) {
                                    dialog.dismiss();

                                }
                                buttonValidate.setEnabled(false);
                                AlertDialog.Builder builder = new AlertDialog.Builder(CaptchaActivity.this);
                                builder.setTitle("Update");
                                builder.setMessage("Please Update the Game For Latest Features.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String app_package = getPackageName(); //get package name of current app
                                        try {
                                            // Tries the market URI first; if no activity can
                                            // handle it, the web store page opens instead.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                                        } catch (ActivityNotFoundException anfe) { //open google play using your default browser
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package)));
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
                        //displaying the error in toast if occur
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();

                        }
                        CaptchaActivity.this.onBackPressed();
                        finish();
                        Toast.makeText(CaptchaActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id", "dice_interval_with_version");
                params.put("dice_type", "7");
                // The version code is sent as a decimal string, such as "15" for this build.
                params.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
                return params;
            }
        };

        //adding our stringrequest to queue
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }


}
