/*
 * Collects mobile, email and message and posts them as feedback through the app-wide Volley
 * request queue. The submit click checks the three fields and then connectivity, and reports the
 * first problem in a Snackbar. Only when all checks pass does sendFeedbackToServer wrap the fields
 * in a one-element JSON array and send it as form parameters. A success reply clears the fields
 * and shows a confirmation dialog; other replies or errors show a Toast, and isActivityActive,
 * kept by onResume and onPause, decides whether the dialog may be shown.
 */
package com.game.infootechsolution.dicegame.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.utils.AdHub;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FeedbackActivity extends AppCompatActivity {

    private EditText editTextMobile, editTextEmail, editTextMessage;
    private Button buttonSubmit;
    private Toolbar toolbar;
    /**
     * Rebuilt on each send and read later by getParams when Volley builds the request body, so it
     * must hold the current payload before the request is queued.
     */
    private JSONArray jsonArray = new JSONArray();
    private boolean isActivityActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initializeViews();
        initializeToolbar();
        AdHub.showInterstitialAd(this);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed, so whitespace-only input counts as blank. Mobile is checked
                // first, then email, then message, and only the first blank one is reported.
                if (!editTextMobile.getText().toString().trim().isEmpty()) {
                    if (!editTextEmail.getText().toString().trim().isEmpty()) {
                        if (!editTextMessage.getText().toString().trim().isEmpty()) {

                            ConnectionDetector detector = new ConnectionDetector(FeedbackActivity.this);
                            if (detector.isConnected()) {
                                sendFeedbackToServer();
                            } else {
                                Snackbar.make(v, "Internet not Available", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(v, "Message is blank!", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(v, "Email is blank!", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(v, "Mobile is blank!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Dialogs are shown only while this is true, that is between onResume and onPause.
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

    private void sendFeedbackToServer() {
        final ProgressDialog progressDialog = new ProgressDialog(FeedbackActivity.this);
        progressDialog.setMessage("Please Wait");
        // Shown before the payload is built; both the response and the error listener dismiss it.
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", editTextMobile.getText().toString().trim());
            jsonObject.put("email", editTextEmail.getText().toString().trim());
            jsonObject.put("feedback", editTextMessage.getText().toString().trim());
            // A new array replaces the old one, so repeated submits send a single entry rather
            // than a growing list.
            jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            // If a put fails, the array is not replaced and the request still goes out with the
            // previous array, or the empty initial one.
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // Only success 1 counts. The fields are cleared just then, so a failed send
                    // keeps the user's text for another try.
                    if (object.getInt("success") == 1) {
                        editTextEmail.setText("");
                        editTextMobile.setText("");
                        editTextMessage.setText("");

                        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
                        builder.setMessage("Your Request is Successfully Processed.We will be get back to you in 24 hours.");
                        builder.setTitle("Information");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        // The confirmation is skipped while the screen is paused, though the
                        // fields have already been cleared.
                        if (isActivityActive) {
                            builder.show();
                        }
                    } else {
                        Toast.makeText(FeedbackActivity.this, "Server not Responding!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies get the same Toast as a non-1 success code.
                    Toast.makeText(FeedbackActivity.this, "Server not Responding!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                // Network failures and error status codes end here, with the fields left as typed.
                Toast.makeText(FeedbackActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: id is the fixed value "feedback", and feedback_data is the
                // array text, e.g. [{"mobile":"…","email":"…","feedback":"…"}].
                Map<String, String> map = new HashMap<>();
                map.put("id", "feedback");
                map.put("feedback_data", jsonArray.toString());
                return map;
            }
        };
        // Queued on the application-wide queue; Volley delivers responses on the main thread, so
        // the listeners may touch views directly.
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar_custom);
        editTextMobile = findViewById(R.id.tv_feedback_mobile);
        editTextEmail = findViewById(R.id.tv_feedback_email);
        editTextMessage = findViewById(R.id.tv_feedback_message);
        buttonSubmit = findViewById(R.id.bt_feedback_submit);
    }

    /**
     * Installs the toolbar as the action bar, titles it and makes the navigation icon act as the
     * back key.
     */
    private void initializeToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setTitle("Feedback");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
