/*
 * Shows a list of notices fetched from the server, and its OK button moves on to HomeActivity.
 * onCreate binds the views, sets up the toolbar and posts a show_notice request through the shared
 * Volley queue. A progress dialog stays up until the response or error callback dismisses it.
 */
package com.game.infootechsolution.dicegame.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.utils.ApplicationController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class WelcomeNotice extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView listViewNotice;
    private Button buttonOk;
    private String[] stringsNotice;
    /**
     * True between onResume and onPause; gettingNotice shows the progress dialog only while it is
     * set.
     */
    private boolean isActivityActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // Set here because onResume has not yet run when gettingNotice is called a few lines
        // below.
        isActivityActive = true;
        listViewNotice = findViewById(R.id.list_view_notice);
        buttonOk = findViewById(R.id.button_ok);
        toolbar = findViewById(R.id.toolbar_custom);
        initializeToolbar();
        gettingNotice();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeNotice.this, HomeActivity.class));
                // finish removes this screen, so Back from HomeActivity does not return to it.
                finish();
            }
        });
    }

    /**
     * Posts id=show_notice to the endpoint. When success is 1, the message string of each element
     * in the notice array becomes one row of the ListView, in order. For example, a notice array
     * of two objects gives a two-row list.
     */
    private void gettingNotice() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        if (isActivityActive) dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed only while the activity is not finishing.
                    if (!isFinishing()) dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("notice");
                        stringsNotice = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            stringsNotice[i] = jsonArray.getJSONObject(i).getString("message");
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(WelcomeNotice.this,
                                android.R.layout.simple_list_item_1, android.R.id.text1, stringsNotice);
                        listViewNotice.setAdapter(adapter);
                    } else {
                        // Any success value other than 1 gives this toast, and a malformed body
                        // reaches the catch below with the same message.
                        Toast.makeText(WelcomeNotice.this, "Notice not Available!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WelcomeNotice.this, "Notice not Available!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only dismiss the dialog, so the list stays empty.
                if (!isFinishing()) dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", "show_notice");
                return map;
            }
        };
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
     * The title and white text colour are applied only when the toolbar has been accepted as the
     * support action bar.
     */
    private void initializeToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notice");
            toolbar.setTitleTextColor(Color.WHITE);
        }
    }
}
