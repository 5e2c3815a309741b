/*
 * Holds request helpers used by more than one screen. getWalletDetails POSTs id=wallet_details
 * with the stored user id to the given url through the shared Volley queue. It hands the raw reply
 * or the Volley error to the callback.
 */
package com.game.infootechsolution.dicegame.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.infootechsolution.dicegame.interfaces.WebServiceCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Server requests shared by several screens.
 */
public class DataProvider {

    /**
     * Asks the server for the wallet of the logged-in user: sign-up bonus, referrals, earnings per
     * game and the redeemable amounts.
     */
    public void getWalletDetails(Context context, String url, final WebServiceCallback callback) {
        // Read when getWalletDetails is called, not when Volley sends the request.
        final String userId = new PrefManager(context).getUserId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is passed on unparsed, so the callback decides what it means. Volley
                // delivers both outcomes on the main thread.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form fields id=wallet_details and userid.
                Map<String, String> params = new HashMap<>();
                params.put("id", "wallet_details");
                params.put("userid", userId);
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }
}
