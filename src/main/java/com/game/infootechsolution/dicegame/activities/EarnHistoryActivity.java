/*
 * Shows a wallet earnings summary. On create it checks connectivity, shows an interstitial ad and
 * a blocking progress dialog, and asks DataProvider.getWalletDetails for the wallet JSON. The
 * success callback reads three sections (sign-up bonus, referral entries and per-type game
 * results) into a running float total and a list of ReferHistoryModel rows. It fills an inflated
 * header view with these figures and attaches the header and an EarnHistoryAdapter to the list. A
 * failure code or a network error shows a non-cancelable alert whose OK button closes the screen,
 * and isActivityActive, kept by onResume and onPause, decides whether dialogs may be shown.
 */
package com.game.infootechsolution.dicegame.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.adapters.EarnHistoryAdapter;
import com.game.infootechsolution.dicegame.interfaces.WebServiceCallback;
import com.game.infootechsolution.dicegame.models.ReferHistoryModel;
import com.game.infootechsolution.dicegame.utils.AdHub;
import com.game.infootechsolution.dicegame.utils.ConnectionDetector;
import com.game.infootechsolution.dicegame.utils.DataProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EarnHistoryActivity extends AppCompatActivity {

    /**
     * Referral rows for the list adapter, built fresh inside a successful response, so the field
     * is null until one arrives.
     */
    private ArrayList<ReferHistoryModel> historyModels;
    private ListView listViewEarnHistory;
    private Toolbar toolbar;
    /**
     * True between onResume and onPause, and checked before each dialog is shown, so a response
     * that arrives while paused shows no alert. It starts true because onCreate runs before the
     * first onResume.
     */
    private boolean isActivityActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_history);

        listViewEarnHistory = findViewById(R.id.list_view_earn_history);

        toolbar = findViewById(R.id.toolbar_custom);
        // Needs toolbar assigned on the previous line, since initializeToolbar installs it as the
        // support action bar.
        initializeToolbar();

        ConnectionDetector detector = new ConnectionDetector(this);
        // The ad request is made whether or not the device is connected.
        AdHub.showInterstitialAd(this);
        if (detector.isConnected()) {

            final ProgressDialog progressDialog = new ProgressDialog(EarnHistoryActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);

            if (isActivityActive) {
                progressDialog.show();
            }

            DataProvider dataProvider = new DataProvider();
            // The request is asynchronous and every UI step below runs in the callback, so the
            // list stays empty until a response or error arrives.
            dataProvider.getWalletDetails(EarnHistoryActivity.this, BuildConfig.ENDPOING_URL, new WebServiceCallback() {
                @Override
                public void onSuccess(String response) {

                    // isFinishing keeps dismiss from touching a window that is already being torn
                    // down.
                    if (!isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Timber.d("Response is:- %s", response);

                    // Each dice type keeps its win and lose text as "0" unless the response has an
                    // entry of that type, so types the server leaves out still show a zero amount
                    // in the header.
                    String String_Dice_Type_Two_Lose = "0", String_Dice_Type_Two_Earn = "0";
                    String String_Dice_Type_Three_Lose = "0", String_Dice_Type_Three_Earn = "0";
                    String String_Dice_Type_Four_Lose = "0", String_Dice_Type_Four_Earn = "0";
                    String String_Dice_Type_Five_Lose = "0", String_Dice_Type_Five_Earn = "0";
                    String String_Dice_Type_Six_Lose = "0", String_Dice_Type_Six_Earn = "0";
                    String String_Dice_Type_Seven_Lose = "0", String_Dice_Type_Seven_Earn = "0";//The 7 card is captcha

                    try {
                        JSONObject object = new JSONObject(response);

                        // Any success value other than 1 goes to the error alert in the else
                        // branch below.
                        if (object.getInt("success") == 1) {
                            historyModels = new ArrayList<>();

                            JSONArray jsonArray_SignUpBonous = object.getJSONArray("signupbonus");
                            // The sign-up bonus counts toward the total only when its status is 1.
                            // For example, points 50 with status 1 starts the total at 50, and
                            // with any other status at 0. The bonus points themselves are shown in
                            // the header either way.
                            float totalEearn = jsonArray_SignUpBonous.getJSONObject(0).getInt("status") == 1 ? jsonArray_SignUpBonous.getJSONObject(0).getInt("points") : 0;
                            String referCodeUsed = jsonArray_SignUpBonous.getJSONObject(0).getString("refferal");
                            int intPointEarnSignUp = jsonArray_SignUpBonous.getJSONObject(0).getInt("points");
                            int intSignUpStatus = jsonArray_SignUpBonous.getJSONObject(0).getInt("status");

                            JSONArray jsonArray_ReferEarnData = object.getJSONArray("referdata");
                            String String_Referral_Data_Status = "";
                            // Referral entries are read only when referaldata_status is 1;
                            // otherwise historyModels stays empty and the list shows only the
                            // header. Only element 0 of referdata is consulted.
                            if (jsonArray_ReferEarnData.getJSONObject(0).getInt("referaldata_status") == 1) {
                                JSONArray jsonArray_Data = jsonArray_ReferEarnData.getJSONObject(0).getJSONArray("data");

                                for (int i = 0; i < jsonArray_Data.length(); i++) {
                                    JSONObject mainObject = jsonArray_Data.getJSONObject(i);

                                    ReferHistoryModel referHistoryModel = new ReferHistoryModel();
                                    referHistoryModel.setReferUsedBy(mainObject.getString("name"));
                                    referHistoryModel.setIsRedeemed(mainObject.getString("status"));
                                    referHistoryModel.setPointEarn(mainObject.getInt("points"));
                                    // Here status is compared as a string. Every entry becomes a
                                    // row, but only entries whose status is "1" add their points
                                    // to the total: two entries of 10 points with statuses "1" and
                                    // "0" add 10.
                                    String_Referral_Data_Status = mainObject.getString("status");
                                    if (String_Referral_Data_Status.equals("1")) {
                                        totalEearn = totalEearn + mainObject.getInt("points");
                                    }
                                    historyModels.add(referHistoryModel);
                                }
                            }

                            JSONArray jsonArray_EarnHistory = object.getJSONArray("earnpoints");
                            // Game results are read only when earn_status of element 0 is 1;
                            // otherwise every dice type keeps its "0" defaults.
                            if (jsonArray_EarnHistory.getJSONObject(0).getInt("earn_status") == 1) {
                                JSONArray jsonArray_Data = jsonArray_EarnHistory.getJSONObject(0).getJSONArray("earndata");

                                for (int i = 0; i < jsonArray_Data.length(); i++) {
                                    JSONObject mainObject = jsonArray_Data.getJSONObject(i);

                                    // The type is sent as a string and parsed to pick the dice
                                    // type. Types 2 through 7 each own one pair of header values,
                                    // and any other type is only logged. If one type appears
                                    // twice, the later strings replace the earlier ones in the
                                    // header, while both entries still add to the total.
                                    switch (Integer.parseInt(mainObject.getString("type"))) {
                                        case 2:
                                            String_Dice_Type_Two_Lose = mainObject.getString("lose");
                                            String_Dice_Type_Two_Earn = mainObject.getString("earn");
                                            // Both the lose and the earn strings are added to the
                                            // total as parsed, so a loss keeps whatever sign the
                                            // server gives it. For example, lose "3" and earn "7"
                                            // add 10, while lose "-3" and earn "7" add 4.
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Two_Lose);
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Two_Earn);
                                            break;
                                        case 3:
                                            String_Dice_Type_Three_Lose = mainObject.getString("lose");
                                            String_Dice_Type_Three_Earn = mainObject.getString("earn");
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Three_Lose);
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Three_Earn);
                                            break;
                                        case 4:
                                            String_Dice_Type_Four_Lose = mainObject.getString("lose");
                                            String_Dice_Type_Four_Earn = mainObject.getString("earn");
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Four_Lose);
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Four_Earn);
                                            break;
                                        case 5:
                                            String_Dice_Type_Five_Lose = mainObject.getString("lose");
                                            String_Dice_Type_Five_Earn = mainObject.getString("earn");
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Five_Lose);
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Five_Earn);
                                            break;
                                        case 6:
                                            String_Dice_Type_Six_Lose = mainObject.getString("lose");
                                            String_Dice_Type_Six_Earn = mainObject.getString("earn");
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Six_Lose);
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Six_Earn);
                                            break;
                                        case 7:
                                            String_Dice_Type_Seven_Lose = mainObject.getString("lose");
                                            String_Dice_Type_Seven_Earn = mainObject.getString("earn");
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Seven_Lose);
                                            totalEearn = addingTotalEarn(totalEearn, String_Dice_Type_Seven_Earn);
                                            break;
                                        default:
                                            Timber.d("Dice Type case not matched.");
                                    }
                                }
                            }

                            LayoutInflater inflater = getLayoutInflater();
                            // Inflated with a null parent because the ListView takes it as a
                            // header view below.
                            View header = inflater.inflate(R.layout.earn_history_header, null);

                            TextView textViewTotal_Amount = header.findViewById(R.id.tv_total_earning);
                            ImageView imageViewRedeemed = header.findViewById(R.id.iv_redeem_status);

                            // Status 2 reveals the redeemed badge; any other status leaves the
                            // badge at its layout visibility.
                            if (intSignUpStatus == 2) {
                                imageViewRedeemed.setVisibility(View.VISIBLE);
                            }

                            // A zero or negative total shows the fixed zero string instead of the
                            // formatted float, so for example a total of -4.0 is displayed as
                            // zero.
                            if (totalEearn > 0) {
                                textViewTotal_Amount.setText(getString(R.string.rupee_sign_float, totalEearn));
                            } else {
                                textViewTotal_Amount.setText(getString(R.string.rupee_sign_with_zero));
                            }


                            TextView textViewRefer_Used = header.findViewById(R.id.tv_refer_code_used);
                            TextView textViewSignUp_Bonus = header.findViewById(R.id.tv_signup_total_earn);
                            // The sign-up points are shown as received, even when status 1 was not
                            // met and they were left out of the total.
                            textViewSignUp_Bonus.setText(getString(R.string.rupee_sign, intPointEarnSignUp));
                            textViewRefer_Used.setText(referCodeUsed);

                            TextView textViewDice_2_Wining_Amount = header.findViewById(R.id.tv_dice2_total_win);
                            TextView textViewDice_2_Losing_Amount = header.findViewById(R.id.tv_dice2_total_lose);
                            textViewDice_2_Wining_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Two_Earn));
                            textViewDice_2_Losing_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Two_Lose));

                            TextView textViewDice_3_Wining_Amount = header.findViewById(R.id.tv_dice3_total_win);
                            TextView textViewDice_3_Losing_Amount = header.findViewById(R.id.tv_dice3_total_lose);
                            textViewDice_3_Wining_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Three_Earn));
                            textViewDice_3_Losing_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Three_Lose));

                            TextView textViewDice_4_Wining_Amount = header.findViewById(R.id.tv_dice4_total_win);
                            TextView textViewDice_4_Losing_Amount = header.findViewById(R.id.tv_dice4_total_lose);
                            textViewDice_4_Wining_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Four_Earn));
                            textViewDice_4_Losing_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Four_Lose));

                            TextView textViewDice_5_Wining_Amount = header.findViewById(R.id.tv_dice5_total_win);
                            TextView textViewDice_5_Losing_Amount = header.findViewById(R.id.tv_dice5_total_lose);
                            textViewDice_5_Wining_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Five_Earn));
                            textViewDice_5_Losing_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Five_Lose));

                            TextView textViewDice_6_Wining_Amount = header.findViewById(R.id.tv_dice6_total_win);
                            TextView textViewDice_6_Losing_Amount = header.findViewById(R.id.tv_dice6_total_lose);
                            textViewDice_6_Wining_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Six_Earn));
                            textViewDice_6_Losing_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Six_Lose));

                            TextView textViewCaptcha_Wining_Amount = header.findViewById(R.id.tv_total_win_captcha);
                            TextView textViewCaptcha_Losing_Amount = header.findViewById(R.id.tv_total_lose_captcha);
                            textViewCaptcha_Wining_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Seven_Earn));
                            textViewCaptcha_Losing_Amount.setText(getString(R.string.rupee_sign_string, String_Dice_Type_Seven_Lose));

                            // The header sits above the referral rows and scrolls with them.
                            listViewEarnHistory.addHeaderView(header);
                            listViewEarnHistory.setAdapter(new EarnHistoryAdapter(historyModels, EarnHistoryActivity.this));

                        } else {
                            if (!isFinishing()) {
                                progressDialog.dismiss();
                            }

                            // Same alert as in onError: it cannot be dismissed except through OK,
                            // which finishes the activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(EarnHistoryActivity.this);
                            builder.setMessage("Something Went Wrong.");
                            builder.setTitle("Error!");
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Closing the screen after acknowledgement means a failed load
                                    // never leaves an empty list open.
                                    finish();
                                }
                            });
                            if (isActivityActive) {
                                builder.show();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key only prints the stack trace; the
                        // progress dialog is already gone, so the screen stays open with no header
                        // and no alert.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Network or server errors reach here instead of onSuccess and get the same
                    // closing alert as a failure code.
                    if (!isFinishing()) {
                        progressDialog.dismiss();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(EarnHistoryActivity.this);
                    builder.setMessage("Something Went Wrong.");
                    builder.setTitle("Error!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                    if (isActivityActive) {
                        builder.show();
                    }
                }
            });
        } else {
            // Without a connection no request is made, and the screen stays open with an empty
            // list.
            Toast.makeText(this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns total plus valueToBeAdded parsed as a float. A null string, or one Float.parseFloat
     * rejects, leaves the total unchanged and is only logged. For example, total 12.5 with "2.5"
     * gives 15.0, and with "abc" stays 12.5.
     */
    private float addingTotalEarn(float total, String valueToBeAdded) {
        if (valueToBeAdded != null) {
            try {
                total = total + Float.parseFloat(valueToBeAdded);
                Timber.d("TESTING Value %s", Float.parseFloat(valueToBeAdded));
            } catch (Exception ex) {
                Timber.d(ex);
            }
        }
        return total;
    }

    @Override
    protected void onResume() {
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

    @Override
    protected void onStop() {
        Timber.d("onStop");
        super.onStop();
    }

    /**
     * Installs the toolbar as the action bar, titles it and routes the navigation icon to
     * onBackPressed, so the up arrow behaves like the back key.
     */
    private void initializeToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setTitle("Earn History");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
