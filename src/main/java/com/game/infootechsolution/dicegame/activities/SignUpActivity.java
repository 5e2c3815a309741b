/*
 * Collects name, email, mobile, password and country on a sign-up form, verifies the mobile number
 * with an AccountKit phone login, and only then posts the form to the server. Control runs from
 * the sign-up button through validate, a check for SMS and phone-state permissions, a confirmation
 * dialog and the AccountKit activity. onActivityResult then fetches the verified account and calls
 * startSignUpRequest when its number equals the typed one. The dial code in the code field is
 * seeded from the SIM or network country at startup and replaced by the country picker's result.
 * It is read both when building the AccountKit phone number and when building the request body.
 */
package com.game.infootechsolution.dicegame.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.utils.AdHub;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.ConnectionDetector;
import com.game.infootechsolution.dicegame.utils.CountryListActivity;
import com.game.infootechsolution.dicegame.utils.CountryUtils;
import com.game.infootechsolution.dicegame.utils.PrefManager;
import com.google.android.gms.ads.MobileAds;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Sign Up screen activity
 * <p>
 * # Setting default country based on Network and other mechanism
 * # sending data to server for SignUp
 * # using facebook Kit Api for otp verification.
 *
 * @see AppCompatActivity
 */
public class SignUpActivity extends AppCompatActivity {
  private EditText editTextName;
  private EditText editTextEmail;
  private EditText editTextMobile;
  private EditText editTextPassword;
  private EditText editTextChooseCountry;
  private Button buttonSignUP;
  private GoogleProgressBar progressBar;
  private LinearLayout linearLayoutMain;
  /**
   * Built fresh by startSignUpRequest and read by the request's getParams, which Volley calls when
   * it sends the request, so it must be filled before the request is queued.
   */
  private JSONArray jsonArray;
  private String uniqueId = null;
  /**
   * True between onResume and onPause; the sign-up response handler checks it before showing its
   * information dialog.
   */
  private boolean isActivityActive;
  /**
   * Display name of the default country, taken from the locale display name for the SIM or network
   * ISO code, or "India" when no SIM or code is found.
   */
  private String simCountry;
  private static final int PERMISSIONS_REQUEST_READ_SMS = 1;
  // Request code for the AccountKit phone verification
  public static int APP_REQUEST_CODE = 99;
  private static final int OTP_RESPONSE_KIT = 88;
  /**
   * Dial code such as "+91", set by settingByDefaultCountry or the country picker;
   * showOtpVerificationMessage drops its first character, so it must be non-empty before Continue
   * is pressed.
   */
  private String code;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);
    isActivityActive = true;
    initializeViews();
    // Ads are initialised before the interstitial is requested a few lines below.
    MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    // Must run after initializeViews, since it writes the chosen country into
    // editTextChooseCountry.
    settingByDefaultCountry();
    progressBar.setVisibility(View.GONE);
    AdHub.showInterstitialAd(SignUpActivity.this);
    AppConstants.hideSoftKeyboard(this);
    buttonSignUP.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When validate fails, its snackbar is the only feedback and no permission request or OTP
        // step starts.
        if (validate()) {
          if (ActivityCompat.checkSelfPermission(SignUpActivity.this, android.Manifest.permission.RECEIVE_SMS)
              != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SignUpActivity.this,
              android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//Permission is not granted
            Timber.d("Permission is not granted, requesting");
            // Both permissions are requested together under code 123; onRequestPermissionsResult
            // goes on to sendOtp only when both are granted.
            ActivityCompat.requestPermissions(SignUpActivity.this, new String[]{android.Manifest.permission.RECEIVE_SMS,
                android.Manifest.permission.READ_PHONE_STATE}, 123);
          } else {
            AppConstants.hideSoftKeyboard(SignUpActivity.this);
            sendOtp();
          }
        }
      }
    });
    editTextChooseCountry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent listIntent = new Intent(SignUpActivity.this, CountryListActivity.class);
        // Request code 1 is shared with the app settings screen opened from
        // onRequestPermissionsResult; onActivityResult reads a country only when the result is
        // RESULT_OK.
        startActivityForResult(listIntent, 1);
      }
    });
  }

  /**
   * With a SIM present it turns getUserCountry's two-letter code into a display name via Locale.
   * It falls back to "India" when no SIM is present, no code is found or the lookup throws
   * MissingResourceException. If the telephony service is unavailable the whole branch is skipped
   * and simCountry keeps its current value.
   */
  private void settingByDefaultCountry() {
    TelephonyManager tm = (TelephonyManager) SignUpActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
    if (tm != null) {
      try {
        if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
          String userCountry = getUserCountry(SignUpActivity.this);
          // For example a code of "in" gives new Locale("", "in"), whose display country in an
          // English locale is "India".
          simCountry = userCountry != null ? new Locale("", userCountry).getDisplayCountry() : "India";
        } else {
          simCountry = "India";
        }
      } catch (MissingResourceException e) {
        simCountry = "India";
      }
    }
    // The display name is looked up in CountryUtils' map to get the dial code, and both are
    // formatted into the field through the country_code string resource.
    code = CountryUtils.getCountryCode(CountryUtils.countryMap(), simCountry);
    editTextChooseCountry.setText(getString(R.string.country_code, code, simCountry));
  }

  /**
   * Returns a lower-case two-letter ISO country code, preferring the SIM's; the network's is used
   * only when the SIM code is missing or not two letters long and the phone type is not CDMA. Any
   * exception is printed and the method returns null.
   */
  public static String getUserCountry(Context context) {
    try {
      final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      final String simCountry = tm != null ? tm.getSimCountryIso() : null;
      if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
        // Locale.US keeps the lower-casing independent of the device's own locale.
        return simCountry.toLowerCase(Locale.US);
      } else if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
        String networkCountry = tm.getNetworkCountryIso();
        if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
          return networkCountry.toLowerCase(Locale.US);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void sendOtp() {
    showOtpVerificationMessage();
  }

  /**
   * The dialog cannot be cancelled from outside, so the user must pick a button; Edit only closes
   * it, while Continue launches AccountKit with the typed number pre-filled.
   */
  private void showOtpVerificationMessage() {
    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
    builder.setTitle("Confirm");
    builder.setCancelable(false);
    builder.setMessage("This no " + editTextMobile.getText().toString().trim() + " will be verified through OTP. " +
        "Are you sure want to Continue?");
    builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // Continue is wired to the negative button and Edit to the positive one, so the button roles
    // do not match their labels.
    builder.setNegativeButton("Continue", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(SignUpActivity.this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.
            AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        // These two settings match the RECEIVE_SMS and READ_PHONE_STATE permissions checked before
        // this dialog can be shown.
        configurationBuilder.setReadPhoneStateEnabled(true);
        configurationBuilder.setReceiveSMS(true);
        // substring(1) drops the leading character of the dial code, so "+91" becomes "91" as the
        // country part of the phone number.
        PhoneNumber phoneNumber = new PhoneNumber(code.substring(1), editTextMobile.getText().toString().trim());
        configurationBuilder.setInitialPhoneNumber(phoneNumber);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        // The verification result comes back to onActivityResult under APP_REQUEST_CODE.
        startActivityForResult(intent, APP_REQUEST_CODE);
      }
    });
    builder.show();
  }

  /**
   * Returns the device identifier, or null when the telephony service is unavailable. Both callers
   * run only after the sign-up flow's permission check has passed for READ_PHONE_STATE.
   */
  @SuppressLint({"MissingPermission", "HardwareIds"})
  private String getUniqueId() {
    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
    if (telephonyManager != null) {
      return telephonyManager.getDeviceId();
    }
    return null;
  }

  /**
   * Sends the verified form to the server. The mobile number is saved to preferences first, and
   * the button stays disabled with the progress bar shown until Volley calls back. The form is
   * posted as a one-element JSON array under user_data, together with id=registration.
   */
  private void startSignUpRequest() {
    //Saving Mobile no In Preference
    PrefManager prefManager = new PrefManager(SignUpActivity.this);
    prefManager.setMobileNo(editTextMobile.getText().toString().trim());
    progressBar.setVisibility(View.VISIBLE);
    buttonSignUP.setEnabled(false);
    try {
      JSONObject jsonObjectMain = new JSONObject();
      jsonArray = new JSONArray();
      jsonObjectMain.put("name", editTextName.getText().toString().trim());
      jsonObjectMain.put("email", editTextEmail.getText().toString().trim());
      jsonObjectMain.put("mobile", editTextMobile.getText().toString().trim());
      jsonObjectMain.put("password", editTextPassword.getText().toString().trim());
      // If the identifier is null, JSONObject.put removes the imei key instead of storing a value.
      jsonObjectMain.put("imei", getUniqueId());
      jsonObjectMain.put("country_code", code);
      jsonArray.put(jsonObjectMain);
      Timber.d("Sending sign up data");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    //////Send request to server ////
    StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // Both callbacks hide the progress bar and re-enable the button first, so the form can be
        // submitted again whatever the outcome.
        progressBar.setVisibility(View.GONE);
        buttonSignUP.setEnabled(true);
        Timber.d("Response is:- " + response);
        try {
          JSONObject jsonObject = new JSONObject(response);
          // A success value of 1 means the account was created, so the user is sent to
          // LoginActivity and this screen finishes. A value of 2 shows the server's message in a
          // dialog. Any other value shows the message in a toast.
          if (jsonObject.getInt("success") == 1) {
            Toast.makeText(SignUpActivity.this, "Successful Signup!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
            finish();
          } else if (jsonObject.getInt("success") == 2) {
            AlertDialog.Builder imeiAlert = new AlertDialog.Builder(SignUpActivity.this);
            imeiAlert.setMessage(jsonObject.getString("message"));
            imeiAlert.setTitle("Information");
            imeiAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
            // The dialog is shown only while the activity is resumed.
            if (isActivityActive) imeiAlert.show();
          } else {
            Toast.makeText(SignUpActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e) {
          // A body that is not JSON, or that lacks success or message, ends here with a generic
          // toast.
          e.printStackTrace();
          Toast.makeText(SignUpActivity.this, "Some error Occurs!", Toast.LENGTH_SHORT).show();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        buttonSignUP.setEnabled(true);
        Toast.makeText(SignUpActivity.this, "Some error Occurs!", Toast.LENGTH_SHORT).show();
      }
    }) {
      // Volley calls this when it sends the request, so it reads the jsonArray filled in above.
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("id", "registration");
        map.put("user_data", jsonArray.toString());
        return map;
      }
    };

    // The request joins the application-wide Volley queue held by ApplicationController.
    ApplicationController.getInstance().addToRequestQueue(stringRequest);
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

  /**
   * Checks name, email, mobile and password in that order, then connectivity. It shows a snackbar
   * for the first failure only and returns false, and returns true only when all checks pass.
   * Values are trimmed first, so a field holding only spaces counts as blank.
   */
  private boolean validate() {
    if (!editTextName.getText().toString().trim().isEmpty()) {
      if (!editTextEmail.getText().toString().trim().isEmpty()) {
        if (!editTextMobile.getText().toString().trim().isEmpty()) {
          if (!editTextPassword.getText().toString().trim().isEmpty()) {
            if (new ConnectionDetector(SignUpActivity.this).isConnected()) {
              return true;
            } else {
              Snackbar.make(linearLayoutMain, "Internet Not Available!", Snackbar.LENGTH_SHORT).show();
            }

          } else {
            Snackbar.make(linearLayoutMain, "Password is blank!", Snackbar.LENGTH_SHORT).show();
          }
        } else {
          Snackbar.make(linearLayoutMain, "Mobile is blank!", Snackbar.LENGTH_SHORT).show();
        }

      } else {
        Snackbar.make(linearLayoutMain, "Email is blank!", Snackbar.LENGTH_SHORT).show();
      }

    } else {
      Snackbar.make(linearLayoutMain, "Name is blank!", Snackbar.LENGTH_SHORT).show();
    }
    return false;
  }

  private void initializeViews() {
    buttonSignUP = findViewById(R.id.button_signup);
    progressBar = findViewById(R.id.google_progress);
    editTextName = findViewById(R.id.et_name);
    editTextEmail = findViewById(R.id.et_email);
    editTextMobile = findViewById(R.id.et_mobile);
    editTextPassword = findViewById(R.id.et_password);
    linearLayoutMain = findViewById(R.id.ll_main);
    editTextChooseCountry = findViewById(R.id.et_choose_country);
  }

  /**
   * Handles the code 123 request made by the sign-up button and proceeds only when both
   * permissions are granted. On denial, when the system reports that no rationale should be shown
   * for RECEIVE_SMS, a dialog offers to open this app's settings page.
   */
  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      // Indexes 0 and 1 follow the request order: RECEIVE_SMS, then READ_PHONE_STATE.
      case 123: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 1
            && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
          Timber.d("Permission Granted.");
          // uniqueId caches the device identifier once READ_PHONE_STATE has been granted.
          uniqueId = getUniqueId();
          sendOtp();
        } else {
          Timber.d("Permission has been denied or request cancelled");
          boolean showRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.RECEIVE_SMS);
          if (!showRationale) {
            showMessageOKCancel(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                i.setData(uri);
                // Returning from the settings screen reaches onActivityResult with code 1, where
                // the country branch runs only for RESULT_OK.
                startActivityForResult(i, 1);
              }
            });
          }
        }
        return;
      }
    }
  }

  /**
   * The caller's listener runs on OK; Cancel has no listener and only closes the dialog.
   */
  private void showMessageOKCancel(DialogInterface.OnClickListener cancelClickListener) {
    new AlertDialog.Builder(this)
        .setMessage("You need to grant this permission, So we Can process Your Request Further.")
        .setPositiveButton("OK", cancelClickListener)
        .setNegativeButton("Cancel", null)
        .create()
        .show();
  }

  /**
   * Handles AccountKit results under APP_REQUEST_CODE and country picker results under code 1. For
   * AccountKit, an error or a cancellation returns early. Otherwise the current account is
   * fetched, and its number is compared with the typed one before sign-up is sent.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
      AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");

      if (loginResult.getError() != null) {
        loginResult.getError().getErrorType().getMessage();
        return;
      } else if (!loginResult.wasCancelled()) {
        loginResult.getAccessToken();
      } else {
        return;
      }

      /////Code to get phone no from faceBook Server
      AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {

        // The verified number must equal the trimmed input, ignoring case, for the sign-up request
        // to be sent. For example, typing "9876543210" when the account holds "9876543210" sends
        // it, while any other number shows an alert that cannot be cancelled.
        @Override
        @SuppressLint({"MissingPermission", "HardwareIds"})
        public void onSuccess(Account account) {
          ////Getting FaceBook Phone No
          PhoneNumber phone = account.getPhoneNumber();
          Timber.d("TESTING " + "FaceBookPhoneNo " + phone.getPhoneNumber());
          if (phone.getPhoneNumber().equalsIgnoreCase(editTextMobile.getText().toString().trim())) {
            Timber.d("TESTING " + "InputNo " + editTextMobile.getText().toString().trim());
            startSignUpRequest();
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
            builder.setMessage("Your verified phone number and your given phone number do not match!");
            builder.setTitle("Alert");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
            builder.show();
          }
        }

        // Lookup failures are logged with error type, detail code and user-facing message, and the
        // user sees only a generic toast.
        @Override
        public void onError(final AccountKitError error) {
          Timber.d("TESTING FBError " + error.getErrorType() + "  " + error.getDetailErrorCode() + "  " + error.getUserFacingMessage());
          Toast.makeText(SignUpActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
      });
    }
    // The picker's country and code extras replace the current selection; a missing or empty
    // country name resets both to "India" and "+91".
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      String countryName = data.getStringExtra("country");
      code = data.getStringExtra("code");
      if (countryName == null || countryName.isEmpty()) {
        countryName = "India";
        code = "+91";
      }
      editTextChooseCountry.setText(getString(R.string.country_code, code, countryName));
    }
  }
}
