/*
 * Shared base for the app's Robolectric tests. A static initializer builds one GameServer on the
 * port of BuildConfig.ENDPOING_URL, so requests from the app's own queue and the helpers' direct
 * posts reach the same server. The post helpers speak to that server without going through the
 * app: they register and log in users, build referral chains, read the wallet and redeem. The
 * other helpers start activities, pump the main looper until a condition holds, and search dialogs
 * and view trees. The server and the MOBILES counter are static, so every subclass and every test
 * in the JVM shares them.
 */
package com.game.infootechsolution.dicegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.game.infootechsolution.dicegame.utils.ApplicationController;
import com.game.infootechsolution.dicegame.utils.PrefManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import gameserver.GameServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in game server for the run, on the port of the endpoint that
 * the build sets,
 * and helpers to wait for its answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Source of unique mobile numbers for the run. It is seeded from System.nanoTime() modulo
     * 1000000, so a run does not always begin at the same value. Because nanoTime may be negative,
     * the seed lies between -999999 and 999999.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    /**
     * Protected and not final, so a test that stops the server can put a new one on the same port.
     */
    protected static GameServer server;

    static {
        // A static initializer cannot throw checked exceptions, so any failure is rethrown
        // unchecked. Failures include a malformed endpoint URL and an error while building the
        // server. The class then fails to initialize and no subclass test can run. If the URL
        // names no port, getPort() gives -1.
        try {
            server = new GameServer(new URL(BuildConfig.ENDPOING_URL).getPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Application that Robolectric created for the current test.
     */
    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 20 ms sleep make the ten seconds of sleeping. Each round first runs the
        // main-looper tasks due now, so callbacks posted by network answers are delivered before
        // the condition is checked. If the loop runs out, fail ends the test rather than letting
        // it continue.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Holds the app's requests until the returned queue is started again. */
    protected static RequestQueue holdRequests() {
        // getRequestQueue is called by reflection, so renaming that method breaks this helper at
        // run time, not at compile time. Stopping the queue leaves new requests queued without
        // sending them.
        RequestQueue queue = ReflectionHelpers.callInstanceMethod(ApplicationController.getInstance(), "getRequestQueue");
        queue.stop();
        return queue;
    }

    /**
     * Sends fields as a form-encoded POST body and parses the whole reply as one JSON object.
     * Fields come in name, value pairs: post("id", "login", "mobile", m) sends id=login&mobile=m.
     * Only the values are URL-encoded. An odd number of fields throws
     * ArrayIndexOutOfBoundsException when the last value is read.
     */
    protected static JSONObject post(String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url()).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole stream as one token. An empty body makes
        // next() throw NoSuchElementException. An error status makes getInputStream throw
        // IOException.
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }

    protected static String newMobile() {
        // Returns 9000000000 plus the next counter value, so each call within a run gives a
        // different number.
        return String.valueOf(9000000000L + MOBILES.incrementAndGet());
    }

    /** Registers a user (who used referralCode, if any) with the server; returns the login answer. */
    protected static JSONObject register(String name, String mobile, String referralCode) throws Exception {
        // user_data is sent as the text of a JSON array holding this one user, so the brackets are
        // added by hand. The fixed password "secret" is the one the login post then sends. The
        // registration answer is discarded, so a failed registration shows up only in the login
        // answer.
        JSONObject user = new JSONObject().put("name", name).put("email", name + "@example.com")
                .put("mobile", mobile).put("password", "secret").put("imei", "").put("country_code", "+91")
                .put("referral_code", referralCode);
        post("id", "registration", "user_data", "[" + user + "]");
        return post("id", "login", "mobile", mobile, "password", "secret");
    }

    /** Registers a user and stores the login as LoginActivity does. */
    protected static JSONObject logIn(String name) throws Exception {
        // Writes the PrefManager keys the app reads for a logged-in user, so activities started
        // afterwards act for this user. The returned object is the raw login answer from the
        // server.
        JSONObject login = register(name, newMobile(), "");
        PrefManager prefManager = new PrefManager(context());
        prefManager.setUserId(login.getString("userid"));
        prefManager.setMobileNo(login.getString("mobile"));
        prefManager.setReferCode(login.getString("refer_code"));
        prefManager.setIsFirstTimeLaunch();
        return login;
    }

    /** Logs in a user that the given number of friends joined with; returns the login. */
    protected static JSONObject userWithReferrals(String name, int referrals) throws Exception {
        // Each friend registers with this user's refer_code. The login returned is the one taken
        // before any friend joined, so its fields are not refreshed.
        JSONObject login = logIn(name);
        for (int i = 0; i < referrals; i++) {
            register(name + " friend " + i, newMobile(), login.getString("refer_code"));
        }
        return login;
    }

    /** The user's referrals as the wallet answer lists them. */
    protected static JSONArray referrals(JSONObject login) throws Exception {
        // Takes referdata[0].data from the wallet answer; getJSONArray and getJSONObject throw
        // JSONException if any step of that path is missing.
        return post("id", "wallet_details", "userid", login.getString("userid")).getJSONArray("referdata")
                .getJSONObject(0).getJSONArray("data");
    }

    /** Redeems 10 for the user with the given referral, as RedeemActivity posts it. */
    protected static void redeem(JSONObject login, String referralUserId) throws Exception {
        // wallet_data is the text of a one-element JSON array. The keys, including referal_userid
        // and wallat_type, are sent spelled exactly as written here.
        post("id", "redeem_points", "wallet_data", new JSONArray().put(new JSONObject().put("userid", login.getString("userid"))
                .put("signupbonus_status", "1").put("referal_userid", referralUserId).put("request_amount", "10")
                .put("mobile", login.getString("mobile")).put("wallat_type", "PayTm")).toString());
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // With a null intent Robolectric builds its default intent. setup() runs create, start,
        // postCreate, resume and visible, so anything the activity starts in those steps has been
        // queued when this returns.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(activityClass)
                : Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    protected static AlertDialog latestAlert() {
        // Returns null when the newest dialog is not an AlertDialog, including when no dialog has
        // been shown.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Whether a TextView under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        // Depth-first search that compares the whole text, so a substring does not match.
        // Visibility is not checked, so a hidden TextView still counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void click(View view) {
        // The first idle runs pending main-thread work before the tap. The second runs what the
        // tap posted for now. Tasks delayed past the current simulated clock still wait for
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
