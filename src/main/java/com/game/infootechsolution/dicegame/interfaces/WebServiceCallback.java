package com.game.infootechsolution.dicegame.interfaces;

import com.android.volley.VolleyError;

/**
 * Answer of a server request made through DataProvider.
 */
public interface WebServiceCallback {
    /**
     * The raw response body is passed on unparsed.
     */
    void onSuccess(String response);

    void onError(VolleyError error);
}
