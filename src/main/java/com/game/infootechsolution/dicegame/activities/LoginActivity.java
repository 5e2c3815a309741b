/*
 * Runs the login screen. It checks the mobile and password fields and the network, then POSTs
 * id=login with both values to BuildConfig.ENDPOING_URL through the shared Volley queue. A reply
 * with success 1 stores the returned userid, mobile and refer_code in PrefManager, sets the launch
 * flag and opens WelcomeNotice; any other reply shows the server's "message". onCreate reads that
 * flag before anything else. The progress bar and the disabled button mark a request in flight,
 * and both listeners undo them.
 */
package com.game.infootechsolution.dicegame.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.ConnectionDetector;
import com.game.infootechsolution.dicegame.utils.PrefManager;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Launcher: logs in with mobile and password and goes on to the notices; a user already logged
 * in goes on at once.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText editTextMobile;
    private EditText editTextPassword;
    private Button buttonLogin;
    private GoogleProgressBar progressBar;
    private LinearLayout linearLayoutMain;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // When the flag reads true the screen is skipped. finish and return end onCreate before
        // setContentView, so none of the views below are looked up.
        if (prefManager.getIsFirstTimeLaunch()) {
            startActivity(new Intent(this, WelcomeNotice.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        editTextMobile = findViewById(R.id.et_mobile);
        editTextPassword = findViewById(R.id.et_password);
        buttonLogin = findViewById(R.id.button_login);
        progressBar = findViewById(R.id.google_progress);
        linearLayoutMain = findViewById(R.id.ll_main);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own message on failure, so nothing more is needed here.
                if (validate()) {
                    AppConstants.hideSoftKeyboard(LoginActivity.this);
                    startLoginRequest();
                }
            }
        });
        findViewById(R.id.button_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });
    }

    /**
     * Checks mobile, then password, then connection. The first failing check shows its Snackbar,
     * and no later check is tried. Trimmed text is tested, so a field holding only spaces counts
     * as blank.
     */
    private boolean validate() {
        if (editTextMobile.getText().toString().trim().isEmpty()) {
            Snackbar.make(linearLayoutMain, "Mobile is blank!", Snackbar.LENGTH_SHORT).show();
        } else if (editTextPassword.getText().toString().trim().isEmpty()) {
            Snackbar.make(linearLayoutMain, "Password is blank!", Snackbar.LENGTH_SHORT).show();
        } else if (!new ConnectionDetector(this).isConnected()) {
            Snackbar.make(linearLayoutMain, "Internet Not Available!", Snackbar.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void startLoginRequest() {
        progressBar.setVisibility(View.VISIBLE);
        // Stops a second tap from queueing a duplicate login while this one runs. Both the
        // response listener and the error listener enable the button again.
        buttonLogin.setEnabled(false);
        // Read and trimmed at tap time and kept final for getParams, which Volley calls later when
        // it builds the body. Edits made to the fields after the tap are not sent.
        final String mobile = editTextMobile.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Reset before parsing, so a malformed reply still leaves the form usable.
                progressBar.setVisibility(View.GONE);
                buttonLogin.setEnabled(true);
                Timber.d("Response is:- %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        // A missing key throws before setIsFirstTimeLaunch runs, so the flag is
                        // set only when all three values are present.
                        prefManager.setUserId(jsonObject.getString("userid"));
                        prefManager.setMobileNo(jsonObject.getString("mobile"));
                        prefManager.setReferCode(jsonObject.getString("refer_code"));
                        prefManager.setIsFirstTimeLaunch();
                        startActivity(new Intent(LoginActivity.this, WelcomeNotice.class));
                        // finish removes the login screen, so Back from WelcomeNotice does not
                        // return here.
                        finish();
                    } else {
                        // Shows the server's text as it stands; a reply without "message" throws
                        // and is only logged.
                        Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                buttonLogin.setEnabled(true);
                Toast.makeText(LoginActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Sent as the form fields id=login, mobile and password.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", "login");
                map.put("mobile", mobile);
                map.put("password", password);
                return map;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }
}
