/*
 * Builds the home screen: a tile grid whose taps open other screens, the store, a game picker or a
 * network list, plus a horizontal strip of recent payments and a dialog that pages through all
 * payments. All three server calls here go through post, which sends a form POST with an "id"
 * parameter naming the request to BuildConfig.ENDPOING_URL and shows a toast on a Volley error.
 * Replies are JSON objects, and payments turns their "data" arrays into RecentPayModel lists. The
 * all-payments dialog keeps its state in allPayments, page and showAllPaymentsAdapter;
 * showAllPayments resets them each time it opens and loadPaymentsPage moves them forward.
 */
package com.game.infootechsolution.dicegame.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.infootechsolution.dicegame.BuildConfig;
import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.adapters.GridViewAdapter;
import com.game.infootechsolution.dicegame.adapters.GridViewGameAdapter;
import com.game.infootechsolution.dicegame.adapters.NetworkAdapter;
import com.game.infootechsolution.dicegame.adapters.RecentPayAdapter;
import com.game.infootechsolution.dicegame.adapters.ShowAllPaymentsAdapter;
import com.game.infootechsolution.dicegame.interfaces.OnLoadMoreListener;
import com.game.infootechsolution.dicegame.models.RecentPayModel;
import com.game.infootechsolution.dicegame.utils.AdHub;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the menu grid, the recent payments and the way to all payments.
 */
public class HomeActivity extends AppCompatActivity {
    /** Home tiles, in GridViewAdapter's order. */
    private static final Class<?>[] TILE_SCREENS = {null, RedeemActivity.class, null, FeedbackActivity.class,
            EarnHistoryActivity.class, null, CaptchaActivity.class, WelcomeNotice.class, ShareActivity.class};
    /** Game picker tiles, in GridViewGameAdapter's order. */
    private static final Class<?>[] GAME_SCREENS = {TwoDiceActivity.class, ThreeDiceActivity.class,
            FourDiceActivity.class, FiveDiceActivity.class, SixDiceActivity.class, CaptchaActivity.class};

    /**
     * Read for the user id that showNetwork sends.
     */
    private PrefManager prefManager;
    /**
     * Rows of the all-payments dialog. A null entry at the end is the loading row: onLoadMore adds
     * it, and loadPaymentsPage removes it before adding the next page.
     */
    private ArrayList<RecentPayModel> allPayments;
    private ShowAllPaymentsAdapter showAllPaymentsAdapter;
    /**
     * Built anew by each showAllPayments call and holding that call's RecyclerView.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * Zero-based number of the next page to ask for. It is reset to 0 when the dialog opens and
     * raised by one after each reply with success 1, so pages 0, 1 and 2 are fetched in that
     * order.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        prefManager = new PrefManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Roll Dice");
        }
        toolbar.setTitleTextColor(Color.WHITE);
        AdHub.showInterstitialAd(this);

        GridView gridView = findViewById(R.id.grid_view_main);
        gridView.setAdapter(new GridViewAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0, 2 and 5 hold null in TILE_SCREENS and are caught here before
                // default. Positions 9 and 10 lie past the array's end and are caught here too.
                // Default therefore gets a screen class for 1, 3, 4, 6, 7 and 8.
                switch (position) {
                    case 0:
                        showGamePicker();
                        break;
                    case 2:
                        // Uri.encode turns the spaces into %20, so "More Earning Game" stays one
                        // query value: "More%20Earning%20Game".
                        openStore("search?q=" + Uri.encode("More Earning Game"));
                        break;
                    case 5:
                        // Points at this app's own store page, taken from the running package
                        // name.
                        openStore("details?id=" + getPackageName());
                        break;
                    case 9:
                        showNetwork();
                        break;
                    case 10:
                        openStore("search?q=" + Uri.encode("All Apps"));
                        break;
                    default:
                        startActivity(new Intent(HomeActivity.this, TILE_SCREENS[position]));
                }
            }
        });

        findViewById(R.id.bt_show_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllPayments();
            }
        });
        // The strip is filled only when the reply arrives. Until then, or if the reply is not
        // success 1, this class gives the RecyclerView no adapter.
        loadRecentPayments();
    }

    /** Opens the store app at the query, or the store's web page where no store app is there. */
    private void openStore(String query) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/"
                    + (query.startsWith("details") ? "apps/" : "") + query)));
        }
    }

    /**
     * Shows the games as a three-column grid in a dialog. The dialog is dismissed before a game
     * starts, so it is no longer showing when the user comes back.
     */
    private void showGamePicker() {
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new GridViewGameAdapter(this));
        // Created before the click listener so that the listener can capture it as a final local
        // and dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Games").setView(gridView).create();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                // Positions 0 to 5 map to GAME_SCREENS in order; any tile past them opens the
                // store search instead.
                if (position < GAME_SCREENS.length) {
                    startActivity(new Intent(HomeActivity.this, GAME_SCREENS[position]));
                } else {
                    openStore("search?q=" + Uri.encode("More Earning Game"));
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends params as a form-encoded POST body through the app's one Volley queue. The listener
     * gets the raw reply text on the main thread and parses it itself. Network and HTTP errors
     * never reach the listener; they only raise a short toast.
     */
    private void post(final Map<String, String> params, final Response.Listener<String> listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.ENDPOING_URL, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HomeActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's own map when Volley builds the body, so a change made to
                // params after post is called would still be sent.
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Makes one RecentPayModel per element of data, in array order, from its "name" and "amount"
     * strings; an empty array gives an empty list. A missing key throws JSONException, so one bad
     * element drops the whole list in the caller's catch.
     */
    private static ArrayList<RecentPayModel> payments(JSONArray data) throws JSONException {
        ArrayList<RecentPayModel> models = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            RecentPayModel model = new RecentPayModel();
            model.setName(data.getJSONObject(i).getString("name"));
            model.setAmount(data.getJSONObject(i).getString("amount"));
            models.add(model);
        }
        return models;
    }

    private void loadRecentPayments() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "recent_payments");
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other value leaves the strip untouched. A reply without "success" throws
                    // and only logs the stack trace.
                    if (jsonObject.getInt("success") == 1) {
                        RecyclerView recyclerView = findViewById(R.id.recycler_recent_pay);
                        // Horizontal, not reversed, so the first payment sits at the left.
                        recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(new RecentPayAdapter(payments(jsonObject.getJSONArray("data")), HomeActivity.this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each call starts a fresh list, page 0 and a new adapter, so reopening the dialog begins
     * again from the first page instead of continuing.
     */
    private void showAllPayments() {
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        allPayments = new ArrayList<>();
        page = 0;
        showAllPaymentsAdapter = new ShowAllPaymentsAdapter(allPayments, this, this, recyclerView);
        recyclerView.setAdapter(showAllPaymentsAdapter);
        // Not attached to the adapter here; loadPaymentsPage attaches it after the first page
        // arrives.
        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Deferred with post so that the adapter is changed on a later pass of the main
                // loop, not inside the RecyclerView callback that asked for more.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appends the null loading row and reports its index: with 10 rows the
                        // null lands at 10, giving notifyItemInserted(10).
                        allPayments.add(null);
                        showAllPaymentsAdapter.notifyItemInserted(allPayments.size() - 1);
                        loadPaymentsPage();
                    }
                });
            }
        };
        new AlertDialog.Builder(this).setTitle("All Payments").setView(recyclerView).show();
        // The first request goes out with page still 0 and no load-more listener set.
        loadPaymentsPage();
    }

    /** Loads the next page in place of the loading row; with no more pages, loading stays off. */
    private void loadPaymentsPage() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "all_payments");
        params.put("page", String.valueOf(page));
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs before parsing, so the loading row is gone whatever the reply says. With 10
                // rows plus the null, the size drops from 11 to 10, and notifyItemRemoved(10)
                // names the row's old index.
                if (!allPayments.isEmpty() && allPayments.get(allPayments.size() - 1) == null) {
                    allPayments.remove(allPayments.size() - 1);
                    showAllPaymentsAdapter.notifyItemRemoved(allPayments.size());
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        // start is the index of the first new row. For example, 10 rows plus 8 new
                        // ones gives notifyItemRangeInserted(10, 8).
                        int start = allPayments.size();
                        allPayments.addAll(payments(jsonObject.getJSONArray("data")));
                        showAllPaymentsAdapter.notifyItemRangeInserted(start, allPayments.size() - start);
                        // Raised even when "data" is empty, so the next request asks for the
                        // following page number.
                        page++;
                        showAllPaymentsAdapter.setLoaded();
                        // asked for more only once a page is there, so the first layout does not ask for it again
                        showAllPaymentsAdapter.setOnLoadMoreListener(loadMoreListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the users who joined with this user's code. When the "data" array has entries it
     * lists them in a dialog; an empty array only shows a toast. The reply is read without
     * checking "success", and a reply lacking "data" throws and is only logged.
     */
    private void showNetwork() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "network");
        params.put("userid", prefManager.getUserId());
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    if (data.length() == 0) {
                        Toast.makeText(HomeActivity.this, "No one has joined with your code yet.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ListView listView = new ListView(HomeActivity.this);
                    // NetworkAdapter gets the raw JSONArray, not model objects.
                    listView.setAdapter(new NetworkAdapter(HomeActivity.this, data));
                    new AlertDialog.Builder(HomeActivity.this).setTitle("Network").setView(listView).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
