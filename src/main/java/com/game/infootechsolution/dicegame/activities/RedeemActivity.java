/*
 * Shows the player's wallet balance and redeem history, and sends redeem requests to the backend.
 * On creation the activity binds its views, sets up the toolbar and starts the wallet fetch. That
 * fetch's callback fills the amount choices, the referral names and ids, and two running totals:
 * everything earned, and a smaller amount that may be sent. It writes both totals to the screen
 * and then chains a second POST that loads the history list. The Redeem button opens a dialog that
 * reads the fields set by that first fetch, and a one-time rating prompt may run before the
 * request is sent. isActivityActive, set in onResume and onPause, decides whether the progress and
 * error dialogs are shown.
 */
package com.game.infootechsolution.dicegame.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.adapters.RedeemHistoryAdapter;
import com.game.infootechsolution.dicegame.interfaces.WebServiceCallback;
import com.game.infootechsolution.dicegame.models.RedeemHistoryModel;
import com.game.infootechsolution.dicegame.models.ReferHistoryModel;
import com.game.infootechsolution.dicegame.utils.AdHub;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.DataProvider;
import com.game.infootechsolution.dicegame.utils.PrefManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The fields filled by the wallet callback (totals, amount choices, referral list and map, bonus
 * status, formatAmount) are read later by the redeem dialog and its request.
 */
public class RedeemActivity extends AppCompatActivity {

    private TextView textViewTotalEarn, textViewRedeemAmount;
    private Button buttonRedeem;
    private PrefManager prefManager;
    /**
     * Holds the names of referrals whose status is "1", in response order. It is created only when
     * the wallet fetch reports success, and it drives both the referral spinner and the referral
     * id sent with a request.
     */
    private ArrayList<String> arrayListReferralList;
    /**
     * Holds the redeem amount choices as strings from the wallet response. Each one is parsed with
     * Integer.parseInt when the request button is tapped, so each must be a whole number.
     */
    private String[] amountPlaceholder;
    private ListView listViewRedeemHistory;
    private ArrayList<RedeemHistoryModel> listRedeemHistory;
    private Spinner spinnerAmount;
    /**
     * Maps every referral name in the response to its user id, whatever that referral's status. If
     * a name repeats, the last id seen wins.
     */
    private HashMap<String, String> mapReferralUserId;
    /**
     * Holds the signup bonus status from the wallet response. It is sent back as a string in every
     * redeem request.
     */
    private int signupBonusStatus;
    /**
     * Starts as true because gettingData runs in onCreate, before onResume has set this flag.
     */
    private boolean isActivityActive = true;
    /**
     * totalEarn adds the bonus, every redeemable referral and all earn/lose values; it is used for
     * the display and the Redeem threshold. totalEarnForSending adds the same values but counts
     * only the first redeemable referral, and it limits the amount that may be requested.
     */
    private float totalEarn, totalEarnForSending;
    private int signupBonusEarn = 0;
    private Toolbar toolbar;
    /**
     * Holds the whole sendable amount set by getRedeemAmount. A selected redeem amount must not be
     * larger than this value.
     */
    private int formatAmount;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        AdHub.showInterstitialAd(this);

        prefManager = new PrefManager(this);

        // initializeViews must run first: the toolbar setup reads the toolbar field, and the
        // wallet callback writes to the text views.
        initializeViews();

        initializeToolbar();

        // Starts the wallet fetch. Its callback fills the state the redeem dialog needs and then
        // starts the history fetch.
        gettingData();


        buttonRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHub.showInterstitialAd(RedeemActivity.this);
                // This check uses totalEarn, the displayed total, rather than the smaller sendable
                // total. A balance of 12.5 opens the dialog, but the amount check inside the
                // dialog compares against formatAmount instead.
                if (totalEarn >= 10) {
                    showRedeemDialog();
                } else {
                    Toast.makeText(RedeemActivity.this, "You don't have enough balance to Redeem!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    private void showRedeemDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View convertView = getLayoutInflater().inflate(R.layout.layout_redeem_dialog, null);
        builder.setView(convertView);
        final Spinner spinnerWalletType = convertView.findViewById(R.id.spinner_wallet_type);
        final Spinner spinnerReferralName = convertView.findViewById(R.id.spinner_referral_name);
        final EditText editTextMobile = convertView.findViewById(R.id.et_mobile);
        // This is a field rather than a local, so each new dialog replaces it. The request code
        // reads the selection from whichever spinner was built last.
        spinnerAmount = convertView.findViewById(R.id.spinner_amount);
        Button button = convertView.findViewById(R.id.bt_request);
        TextView textViewReferCodeText = convertView.findViewById(R.id.tv_refer_code_text);
        final AlertDialog dialog = builder.create();


        // Only one wallet type is offered, and its label is sent exactly as shown in the
        // wallat_type key.
        String[] stringWalletType = {"PayTm"};
        ArrayAdapter<String> adapterWalletType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stringWalletType);
        adapterWalletType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerWalletType.setAdapter(adapterWalletType);


        // The referral picker and its label are made visible only when at least one referral has
        // status "1". The selected name is then turned into a user id when the request is built.
        if (!arrayListReferralList.isEmpty()) {
            Timber.d("This Block Run");
            textViewReferCodeText.setVisibility(View.VISIBLE);
            spinnerReferralName.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapterReferral = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayListReferralList);
            adapterReferral.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerReferralName.setAdapter(adapterReferral);
        }

        // Fills in the stored mobile number; the user can edit it before submitting.
        editTextMobile.setText(prefManager.getMobileNo());

        ArrayAdapter<String> amountAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, amountPlaceholder);
        amountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAmount.setAdapter(amountAdapter);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the checks run. If the mobile field is blank or the
                // amount is too large, only a toast appears, and the user must tap Redeem again to
                // reopen the dialog.
                dialog.dismiss();

                if (!editTextMobile.getText().toString().trim().isEmpty()) {

                    // Example: if getRedeemAmount set formatAmount to 12, choosing "10" passes,
                    // while choosing "20" shows the toast below.
                    if (formatAmount >= Integer.parseInt(spinnerAmount.getSelectedItem().toString())) {
                        // The rating prompt appears while the stored flag is false. In that case
                        // the request runs from the prompt's button instead of running here
                        // directly.
                        if (!prefManager.getBooleanValue(AppConstants.RATE_US_DIALOG)) {
                            showRateUsDialog(new Runnable() {
                                @Override
                                public void run() {
                                    startRequestingRecharge();
                                }
                            });
                        } else {
                            startRequestingRecharge();
                        }
                    } else {
                        // The int cast drops the fraction of the sendable total, so 12.96 is shown
                        // as 12.
                        Toast.makeText(RedeemActivity.this, "Redeem amount should not be greater than " + (int) totalEarnForSending, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RedeemActivity.this, "Mobile is blank!", Toast.LENGTH_SHORT).show();
                }


            }

            // Builds one JSON object, wraps it in a one-element array and posts the array as a
            // string form field. A progress dialog that cannot be cancelled stays up until Volley
            // calls one of the listeners.
            private void startRequestingRecharge() {
                final ProgressDialog progressDialog = new ProgressDialog(RedeemActivity.this);
                progressDialog.setMessage("Requesting...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                final JSONObject jsonBody = new JSONObject();
                final JSONArray jsonArray = new JSONArray();

                try {
                    jsonBody.put("userid", prefManager.getUserId());
                    jsonBody.put("signupbonus_status", String.valueOf(signupBonusStatus));
                    // Looks up the selected referral name in mapReferralUserId. When there are no
                    // redeemable referrals, an empty string is sent instead.
                    jsonBody.put("referal_userid", !arrayListReferralList.isEmpty() && arrayListReferralList != null ? mapReferralUserId.get(spinnerReferralName.getSelectedItem().toString()) : "");
                    jsonBody.put("request_amount", spinnerAmount.getSelectedItem().toString());
                    jsonBody.put("mobile", editTextMobile.getText().toString().trim());
                    jsonBody.put("wallat_type", spinnerWalletType.getSelectedItem().toString());


                    // The object is sent inside an array. If a put throws, the exception is only
                    // printed, and the array can still be empty when getParams reads it.
                    jsonArray.put(jsonBody);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Timber.d("Sending Data:- %s", jsonArray.toString());


                StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The progress dialog is dismissed only while the activity is not
                        // finishing, so no window call is made on a screen that is closing.
                        if (!isFinishing())
                            progressDialog.dismiss();


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A success value of 1 confirms the request and closes the screen. Any
                            // other value shows the reply's message with a button that opens
                            // ShareActivity.
                            if (jsonObject.getInt("success") == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RedeemActivity.this);
                                builder.setMessage("Redeem Request Successfully Placed. Your money will sent to you within 48 hours.Please be patience.");
                                builder.setTitle("Successful");
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // dialog refers to the redeem dialog, which was already
                                        // dismissed. The alert closes itself when its button is
                                        // pressed, and finish then leaves the screen.
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                builder.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RedeemActivity.this);
                                builder.setMessage(jsonObject.getString("message"));
                                builder.setTitle("Attention");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Refer Now", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialog.dismiss();
                                        startActivity(new Intent(RedeemActivity.this, ShareActivity.class));
                                        finish();
                                    }
                                });
                                builder.show();
                            }


                        } catch (JSONException e) {
                            // If the reply is not JSON or lacks success or message, only the trace
                            // is printed. The progress dialog is already gone and no alert
                            // appears.
                            e.printStackTrace();
                        }

                        Timber.d("Response is:- %s", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only dismisses the progress dialog; the user sees no
                        // message.
                        if (!isFinishing())
                            progressDialog.dismiss();


                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley sends these as form fields: id carries the action name, and
                        // wallet_data carries the JSON array built above as text.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id", "redeem_points");
                        params.put("wallet_data", jsonArray.toString());

                        return params;
                    }
                };
                // The request is queued through the shared application controller, and the
                // listeners above run when it completes.
                ApplicationController.getInstance().addToRequestQueue(stringRequest);

            }
        });

        dialog.show();

    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so Rate Us is the only way
     * forward. That button stores the flag checked in the redeem dialog, so the prompt is skipped
     * on later requests. It then runs the pending request and opens the app's store page, first
     * through the market scheme and, if no app handles that, through the web page.
     */
    private void showRateUsDialog(final Runnable request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage("Please Rate us 5 Star to get your money faster.");
        builder.setCancelable(false);
        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                prefManager.setBooleanValue(AppConstants.RATE_US_DIALOG, true);
                // The request is queued before the store intent starts, so it is sent even if the
                // user never comes back from the store.
                request.run();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        builder.show();

    }


    /**
     * Requires initializeViews to have run, because it reads the toolbar field. Both the home
     * button and the navigation icon lead to onBackPressed.
     */
    private void initializeToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setTitle("Redeem");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Binds only the views of the main layout. Each dialog looks up its own views after inflating
     * them.
     */
    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar_custom);
        textViewTotalEarn = findViewById(R.id.tv_total_earn);
        buttonRedeem = findViewById(R.id.bt_redeem);
        listViewRedeemHistory = findViewById(R.id.list_view_redeem_history);
        textViewRedeemAmount = findViewById(R.id.tv_redeem_earn);
    }


    @Override
    protected void onResume() {
        // The fetch methods read this flag to decide whether to show their progress dialogs and
        // the error alert.
        isActivityActive = true;
        Timber.d("onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActivityActive = false;
        Timber.d("onPause");
        super.onPause();
    }

    /**
     * Fetches wallet details through DataProvider and rebuilds the redeem state from the reply.
     * The totals are added to the fields without being reset first, so on the first call from
     * onCreate they start at zero. The history fetch is chained at the end of onSuccess and does
     * not run after onError.
     */
    private void gettingData() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        // The progress dialog is shown only while the screen is in the foreground, but the
        // callbacks still try to dismiss it.
        if (isActivityActive)
            dialog.show();
        DataProvider dataProvider = new DataProvider();
        dataProvider.getWalletDetails(this, BuildConfig.ENDPOING_URL, new WebServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isFinishing())
                    dialog.dismiss();
                Timber.d("TESTING Response is:- " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        // The list is recreated only in this success branch. If the reply is not a
                        // success, the field keeps its previous value.
                        arrayListReferralList = new ArrayList<>();
                        // The amount choices come from redeem_list.redeemlist, using each entry's
                        // own redeemlist string. For example,
                        // [{"redeemlist":"10"},{"redeemlist":"20"}] becomes {"10","20"}.
                        final JSONArray jsonArray = jsonObject.getJSONObject("redeem_list").getJSONArray("redeemlist");
                        amountPlaceholder = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {
                            amountPlaceholder[i] = jsonArray.getJSONObject(i).getString("redeemlist");
                        }

                        JSONArray jsonArrayForBonus = jsonObject.getJSONArray("signupbonus");
                        // Only the first signupbonus entry is read. When its status is 1, both
                        // totals are set (not added) to its points, so 10 points makes both totals
                        // 10.
                        if (jsonArrayForBonus.getJSONObject(0).getInt("status") == 1) {
                            signupBonusEarn = jsonArrayForBonus.getJSONObject(0).getInt("points");
                            totalEarnForSending = signupBonusEarn;
                            totalEarn = signupBonusEarn;
                        }
                        // Stored whatever its value, so the redeem request can send it back.
                        signupBonusStatus = jsonArrayForBonus.getJSONObject(0).getInt("status");


                        JSONArray jsonArrayReferData = jsonObject.getJSONArray("referdata");
                        // Referral data is parsed only when the first referdata entry reports
                        // referaldata_status 1. Otherwise the map is not rebuilt and no referral
                        // adds to either total.
                        if (jsonArrayReferData.getJSONObject(0).getInt("referaldata_status") == 1) {
                            JSONArray jsonArrayData = jsonArrayReferData.getJSONObject(0).getJSONArray("data");
                            mapReferralUserId = new HashMap<>();
                            // only the first redeemable referral counts towards the sendable amount
                            boolean isReferralCounted = false;
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                                ReferHistoryModel model = new ReferHistoryModel();

                                model.setReferUsedBy(jsonObjectData.getString("name"));
                                model.setIsRedeemed(jsonObjectData.getString("status"));
                                model.setPointEarn(jsonObjectData.getInt("points"));
                                model.setReferralUserId(jsonObjectData.getString("userid"));

                                mapReferralUserId.put(jsonObjectData.getString("name"), jsonObjectData.getString("userid"));


                                // Example: referrals with status "1" worth 5 and 7, plus one with
                                // status "0" worth 3, add 12 to totalEarn and put two names in the
                                // list. The block below adds only the 5 to the sendable total.
                                if (jsonObjectData.getString("status").equals("1")) {
                                    arrayListReferralList.add(jsonObjectData.getString("name"));
                                    totalEarn += jsonObjectData.getInt("points");
                                }

                                if (jsonObjectData.getString("status").equals("1") && !isReferralCounted) {
                                    totalEarnForSending += jsonObjectData.getInt("points");
                                    isReferralCounted = true;
                                }
                            }
                        }


                        // Game results are read from the first earnpoints entry's earndata, and
                        // only when its earn_status is 1.
                        JSONArray jsonArrayEarn = jsonObject.getJSONArray("earnpoints");
                        if (jsonArrayEarn.getJSONObject(0).getInt("earn_status") == 1) {
                            JSONArray jsonArrayData = jsonArrayEarn.getJSONObject(0).getJSONArray("earndata");
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);

                                // type arrives as a string and is parsed here. Each of types 2 to
                                // 7 adds both lose and earn to both totals; any other type is only
                                // logged.
                                switch (Integer.parseInt(jsonObjectData.getString("type"))) {
                                    case 2:

                                        // Both values go through addingTotalEarn, which adds them
                                        // as parsed. lose lowers a total only if its string is
                                        // negative: totalEarn 20 with lose "-3.5" and earn "2"
                                        // gives 18.5.
                                        String lose = jsonObjectData.getString("lose");
                                        String earn = jsonObjectData.getString("earn");

                                        //For Total Earning

                                        totalEarn = addingTotalEarn(totalEarn, lose);
                                        totalEarn = addingTotalEarn(totalEarn, earn);

                                        //Sending Amount Actual Data
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, lose);
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, earn);


                                        break;
                                    case 3:

                                        String loseThree = jsonObjectData.getString("lose");
                                        String earnThree = jsonObjectData.getString("earn");

                                        //For Total Earning

                                        totalEarn = addingTotalEarn(totalEarn, loseThree);
                                        totalEarn = addingTotalEarn(totalEarn, earnThree);

                                        //Sending Amount Actual Data

                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, loseThree);
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, earnThree);


                                        break;
                                    case 4:

                                        // The additions are the same as in the other cases, only
                                        // ordered differently: lose goes to both totals first,
                                        // then earn.
                                        String loseFour = jsonObjectData.getString("lose");
                                        String earnFour = jsonObjectData.getString("earn");

                                        //For Total Earning

                                        totalEarn = addingTotalEarn(totalEarn, loseFour);
                                        //Sending Amount Actual Data
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, loseFour);

                                        totalEarn = addingTotalEarn(totalEarn, earnFour);
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, earnFour);


                                        break;
                                    case 5:

                                        String loseFive = jsonObjectData.getString("lose");
                                        String earnFive = jsonObjectData.getString("earn");

                                        //For Total Earning

                                        totalEarn = addingTotalEarn(totalEarn, loseFive);
                                        //Sending Amount Actual  Data
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, loseFive);

                                        totalEarn = addingTotalEarn(totalEarn, earnFive);
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, earnFive);


                                        break;
                                    case 6:

                                        String loseSix = jsonObjectData.getString("lose");
                                        String earnSix = jsonObjectData.getString("earn");

                                        //For Total Earning

                                        totalEarn = addingTotalEarn(totalEarn, loseSix);
                                        //Sending Amount Actual Data
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, loseSix);

                                        totalEarn = addingTotalEarn(totalEarn, earnSix);
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, earnSix);


                                        break;
                                    case 7:

                                        String loseSeven = jsonObjectData.getString("lose");
                                        String earnSeven = jsonObjectData.getString("earn");

                                        //For Total Earning

                                        totalEarn = addingTotalEarn(totalEarn, loseSeven);
                                        totalEarn = addingTotalEarn(totalEarn, earnSeven);

                                        //Actual Sending Amount Data
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, loseSeven);
                                        totalEarnForSending = addingTotalEarn(totalEarnForSending, earnSeven);

                                        break;
                                    default:
                                        // An unknown type changes neither total.
                                        Timber.d("Dice Type case not matched.");
                                        break;

                                }
                            }
                        }

                        // Both texts are set only on success. The second call also stores
                        // formatAmount, which the redeem dialog compares with the selected amount.
                        textViewTotalEarn.setText(getString(R.string.rupee_sign_float, totalEarn));
                        textViewRedeemAmount.setText(getString(R.string.rupee_sign, getRedeemAmount()));


                    } else {
                        // On a failed reply the progress dialog is dismissed here, and an alert
                        // whose OK button closes the screen is prepared.
                        if (!isFinishing())
                            dialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(RedeemActivity.this);
                        builder.setMessage("Something Went Wrong.");
                        builder.setTitle("Error!");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        // The alert is shown only while the screen is in the foreground. Otherwise
                        // nothing closes the screen, and the fields keep their earlier values.
                        if (isActivityActive)
                            builder.show();
                    }
                } catch (JSONException e) {
                    // A parse error can leave the state partly updated; for example, the amount
                    // choices may be filled before the totals. The history fetch below still runs.
                    e.printStackTrace();
                }


                // This runs after the success branch, after the failure branch and after a JSON
                // error, but not from onError.
                getRedeemHistory();


            }

            @Override
            public void onError(VolleyError error) {
                // A network error only dismisses the progress dialog. No history is requested and
                // both totals keep their current values.
                if (!isFinishing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Posts the action name redeem_history with the stored user id, and fills the history list
     * from the reply's data array.
     */
    private void getRedeemHistory() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Please Wait...");
        if (isActivityActive)
            dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing())
                    dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        listRedeemHistory = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            RedeemHistoryModel model = new RedeemHistoryModel();
                            model.setPaymentType(object.getString("wallet_type"));
                            model.setPaymentStatus(object.getString("payment_status"));
                            model.setMobileNo(object.getString("mobile"));
                            model.setDate(object.getString("txn_date"));
                            model.setTxnId(object.getString("txn_id"));
                            model.setTotalAmount(object.getString("paid_amount"));
                            model.setGstAmount(object.getString("gst_amount"));

                            listRedeemHistory.add(model);
                            // A new adapter is set after each row is added, so after the loop the
                            // list shows every row. An empty data array or a success other than 1
                            // sets no adapter at all.
                            listViewRedeemHistory.setAdapter(new RedeemHistoryAdapter(listRedeemHistory, RedeemActivity.this));
                        }
                    } else {
                        Timber.d("TESTING");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing())
                    dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Builds its own PrefManager to read the user id, instead of using the activity's
                // field.
                final PrefManager prefManager = new PrefManager(RedeemActivity.this);
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "redeem_history");
                params.put("userid", prefManager.getUserId());

                return params;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Returns totalEarn plus value parsed as a float. If value is null or Float.parseFloat rejects
     * it, totalEarn comes back unchanged and the exception is logged. The parameter hides the
     * field of the same name, so callers must assign the result back. Example: (10, "2.5") gives
     * 12.5, and (10, "abc") gives 10.
     */
    private float addingTotalEarn(float totalEarn, String value) {
        if (value != null) {
            try {
                float parsedValue = Float.parseFloat(value);
                totalEarn += parsedValue;
                Timber.d("TESTING Value %s", parsedValue);
            } catch (Exception e) {
                Timber.d(e);
            }

        }
        return totalEarn;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the info item to the toolbar. Returning true tells the framework to show the menu.
        getMenuInflater().inflate(R.menu.info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The info item shows the dialog. Any other item, including home, goes to the default
        // handling.
        if (id == R.id.info) {       //Open Alert dialog
            showInfoDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog inflated from layout_tc_dialog with no buttons set here. AlertDialog is
     * cancelable by default, so a back press or a tap outside closes it.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.layout_tc_dialog, null);
        builder.setView(convertView);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Rounds totalEarnForSending to one decimal, rounds that to a whole number, and steps back by
     * one if the result is larger than the float. Examples: 12.96 formats as "13" and rounds to
     * 13, which is above 12.96, so the result is 12. 12.4 gives 12. 12.5 rounds to 13, which is
     * above 12.5, so the result is 12. The result is also stored in formatAmount for the redeem
     * dialog.
     */
    public int getRedeemAmount() {

        // whole amount that can be sent, never rounded up
        final DecimalFormat decimalFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setMaximumFractionDigits(1);
        formatAmount = Math.round(Float.parseFloat(decimalFormat.format(totalEarnForSending)));
        // Math.round rounds halves up, so its result can exceed the total. This step pulls it back
        // to the whole number below.
        if (formatAmount > totalEarnForSending) {
            formatAmount--;
        }
        Timber.d("FormatAmount %s ", formatAmount);

        return formatAmount;
    }

}
