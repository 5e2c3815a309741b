/*
 * Checks the wallet screens under Robolectric against the shared test server. Each test builds
 * data through the base class's helpers, opens the earn-history or redeem activity, waits for its
 * views to fill, then checks rupee texts, list rows, dialogs, toasts and started intents. Amounts
 * are added with earn. Screens are opened with open, which returns once a chosen text view has
 * text or an alert is up. Redeem attempts go through requestRedeem, which fills the redeem dialog
 * and hands back whatever alert is latest afterwards.
 */
package com.game.infootechsolution.dicegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.game.infootechsolution.dicegame.activities.EarnHistoryActivity;
import com.game.infootechsolution.dicegame.activities.RedeemActivity;
import com.game.infootechsolution.dicegame.activities.ShareActivity;
import com.game.infootechsolution.dicegame.adapters.EarnHistoryAdapter;
import com.game.infootechsolution.dicegame.models.ReferHistoryModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestCase {

    /**
     * Sends one earn_data entry, a JSON array string holding the login's user id, the amount and
     * the type code, all as strings.
     */
    private static void earn(JSONObject login, String type, String value) throws Exception {
        post("id", "earn_points", "earn_data", new JSONArray().put(new JSONObject().put("userid", login.getString("userid"))
                .put("value", value).put("type", type)).toString());
    }

    /**
     * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
     * id is not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T open(Class<T> screen, final int shownId) throws Exception {
        final T activity = start(screen, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // && binds tighter than ||, so an alert alone ends the wait, even when the watched
                // view is missing or empty; error cases rely on this.
                return activity.findViewById(shownId) != null && ((TextView) activity.findViewById(shownId)).getText().length() > 0
                        || latestAlert() != null;
            }
        });
        return activity;
    }

    @Test
    public void earnHistoryShowsTotalsPerGameAndReferrals() throws Exception {
        JSONObject login = userWithReferrals("Earner", 1);
        earn(login, "2", "0.50");
        earn(login, "2", "0.10");
        earn(login, "7", "0.25");
        EarnHistoryActivity activity = open(EarnHistoryActivity.class, R.id.tv_total_earning);
        // 10 + 5 + 0.50 + 0.10 + 0.25 = 15.85, formatted through the rupee_sign_float resource
        // rather than a literal, so the check follows that resource's format.
        assertEquals(activity.getString(R.string.rupee_sign_float, 10 + 5 + 0.5f + 0.1f + 0.25f), text(activity, R.id.tv_total_earning));
        // Whole amounts are expected without decimals and fractional ones with two, e.g. 10 as "₹
        // 10" but 0.5 as "₹ 0.50".
        assertEquals("₹ 10", text(activity, R.id.tv_signup_total_earn));
        assertEquals("₹ 0.50", text(activity, R.id.tv_dice2_total_win));
        assertEquals("₹ 0.10", text(activity, R.id.tv_dice2_total_lose));
        assertEquals("₹ 0", text(activity, R.id.tv_dice3_total_win));
        assertEquals("₹ 0.25", text(activity, R.id.tv_total_win_captcha));
        ListView list = activity.findViewById(R.id.list_view_earn_history);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so the row can be read without
        // being laid out in the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Earner friend 0", text(row, R.id.tv_refer));
        assertEquals("₹ 5", text(row, R.id.tv_refer_earn));
        assertEquals(View.GONE, row.findViewById(R.id.iv_redeem_status).getVisibility());
    }

    @Test
    public void recycledReferralRowDropsRedeemedMarker() {
        ArrayList<ReferHistoryModel> models = new ArrayList<>();
        for (String status : new String[]{"2", "1"}) {
            ReferHistoryModel model = new ReferHistoryModel();
            model.setReferUsedBy("Friend " + status);
            model.setIsRedeemed(status);
            models.add(model);
        }
        EarnHistoryAdapter adapter = new EarnHistoryAdapter(models, context());
        FrameLayout parent = new FrameLayout(context());
        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_redeem_status).getVisibility());
        // Row 0's view, with its marker made VISIBLE, is passed back as convertView for row 1, so
        // the check fails if the adapter does not reset the marker to GONE on a recycled row.
        assertEquals(View.GONE, adapter.getView(1, row, parent).findViewById(R.id.iv_redeem_status).getVisibility());
    }

    @Test
    public void failedWalletAnswerShowsError() throws Exception {
        EarnHistoryActivity activity = open(EarnHistoryActivity.class, R.id.tv_total_earning);
        AlertDialog error = latestAlert();
        assertEquals("Something Went Wrong.", text(error.getWindow().getDecorView(), android.R.id.message));
        // Clicking the positive button runs the dialog's listener; the screen is expected to
        // finish as a result.
        click(error.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog requestRedeem(RedeemActivity activity, String mobile, int amountIndex) {
        click(activity.findViewById(R.id.bt_redeem));
        // The dialog is read right after the click, so it must already be the latest alert;
        // otherwise findViewById fails on null.
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.et_mobile)).setText(mobile);
        ((Spinner) dialog.findViewById(R.id.spinner_amount)).setSelection(amountIndex);
        click(dialog.findViewById(R.id.bt_request));
        // This may be the same redeem dialog when the input was refused by a toast, or a follow-up
        // alert such as the rating prompt.
        return latestAlert();
    }

    private static void waitForAlert(final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A missing dialog or title view counts as not yet, so polling goes on until the
                // appcompat alertTitle reads exactly title.
                TextView view = latestAlert() == null ? null : latestAlert().findViewById(android.support.v7.appcompat.R.id.alertTitle);
                return view != null && title.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void redeemAsksRatingAndPlacesRequestForTheTypedMobileWhileStoreIsOpen() throws Exception {
        // Two referrals at 5 each, 10 at signup and this 0.75 earning give the 20.75 total
        // asserted below; the redeemable amount is expected to be 15.
        JSONObject login = userWithReferrals("Redeemer", 2);
        earn(login, "3", "0.75");
        ActivityController<RedeemActivity> controller = Robolectric.buildActivity(RedeemActivity.class).setup();
        final RedeemActivity activity = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.tv_redeem_earn).length() > 0;
            }
        });
        assertEquals(activity.getString(R.string.rupee_sign_float, 20.75f), text(activity, R.id.tv_total_earn));
        assertEquals("₹ 15", text(activity, R.id.tv_redeem_earn));

        AlertDialog rate = requestRedeem(activity, "9123456789", 0);
        // Requests are held from here until queue.start(), so the redeem request sent by the
        // rating answer stays pending while the progress dialog and the store intent are checked.
        RequestQueue queue = holdRequests();
        click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        Dialog requesting = ShadowDialog.getLatestDialog();
        assertTrue(requesting.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // The activity is paused while the held request completes, so the Successful alert must
        // appear even in the background; by resume the progress dialog must be gone.
        controller.pause();
        queue.start();
        waitForAlert("Successful");
        controller.resume();
        assertFalse(requesting.isShowing());
        // Entry 0 of the server's redeem history must carry the typed number and PayTm as the
        // wallet type.
        JSONObject history = post("id", "redeem_history", "userid", login.getString("userid")).getJSONArray("data").getJSONObject(0);
        assertEquals("9123456789", history.getString("mobile"));
        assertEquals("PayTm", history.getString("wallet_type"));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void balanceOfThousandsGivesItsWholeRedeemAmount() throws Exception {
        JSONObject login = logIn("Rich");
        // 10 at signup plus 1000.50 is 1010.50; the redeemable amount is expected as the whole
        // 1010, with no grouping separator and no fraction.
        earn(login, "2", "1000.50");
        RedeemActivity activity = open(RedeemActivity.class, R.id.tv_total_earn);
        assertEquals("₹ 1010", text(activity, R.id.tv_redeem_earn));
    }

    @Test
    public void refusedRedeemOffersReferNow() throws Exception {
        logIn("Alone");
        RedeemActivity activity = open(RedeemActivity.class, R.id.tv_total_earn);
        // Presetting rate_us_dialog means, unlike the test above, no rating step is expected
        // before the server's Attention answer.
        new com.game.infootechsolution.dicegame.utils.PrefManager(activity).setBooleanValue("rate_us_dialog", true);
        requestRedeem(activity, "9000000001", 0);
        waitForAlert("Attention");
        assertEquals("Refer at least one friend who joins with your code to redeem.",
                text(latestAlert().getWindow().getDecorView(), android.R.id.message));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // The Attention alert's positive button is expected to start ShareActivity, checked
        // through the component of the next started intent.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redeemChecksBalanceMobileAndAmount() throws Exception {
        logIn("Checker");
        RedeemActivity activity = open(RedeemActivity.class, R.id.tv_total_earn);
        // A single space must count as blank, so the mobile is expected to be trimmed before the
        // check.
        requestRedeem(activity, " ", 0);
        assertEquals("Mobile is blank!", ShadowToast.getTextOfLatestToast());
        // Spinner index 1 is expected to exceed the 10 this fresh user may redeem.
        requestRedeem(activity, "9000000002", 1);
        assertEquals("Redeem amount should not be greater than 10", ShadowToast.getTextOfLatestToast());

        JSONObject login = userWithReferrals("Spent", 1);
        String friend = post("id", "network", "userid", login.getString("userid")).getJSONArray("data").getJSONObject(0).getString("name");
        assertEquals("Spent friend 0", friend);
        // Once the only referral is redeemed, the total is expected to read 0, and tapping Redeem
        // then yields the balance toast.
        redeem(login, referrals(login).getJSONObject(0).getString("userid"));
        RedeemActivity spent = open(RedeemActivity.class, R.id.tv_total_earn);
        assertEquals(spent.getString(R.string.rupee_sign_float, 0f), text(spent, R.id.tv_total_earn));
        click(spent.findViewById(R.id.bt_redeem));
        assertEquals("You don't have enough balance to Redeem!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsEachStatusAndInfoMenuShowsTerms() throws Exception {
        JSONObject login = userWithReferrals("Paid", 5);
        JSONArray friends = referrals(login);
        for (int i = 0; i < 5; i++) {
            redeem(login, friends.getJSONObject(i).getString("userid"));
        }
        JSONArray history = post("id", "redeem_history", "userid", login.getString("userid")).getJSONArray("data");
        for (int i = 0; i < 5; i++) {
            // The five entries get payment statuses 0 to 4 in order, so row i below must show
            // status i's text and colour.
            server.setPaymentStatus(history.getJSONObject(i).getString("txn_id"), String.valueOf(i));
        }
        final RedeemActivity activity = open(RedeemActivity.class, R.id.tv_total_earn);
        final ListView list = activity.findViewById(R.id.list_view_redeem_history);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        String[] texts = {"PENDING", "SUCCESSFUL", "REJECTED", "Your Paytm KYC Not updated.", "Waiting for 5 star Rate."};
        // Statuses 3 and 4 both share black; only the first three statuses have distinct colours.
        int[] colors = {activity.getResources().getColor(R.color.status_color), activity.getResources().getColor(R.color.green),
                Color.RED, Color.BLACK, Color.BLACK};
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < 5; i++) {
            TextView status = adapter.getView(i, null, list).findViewById(R.id.tv_payment_status);
            assertEquals(texts[i], status.getText().toString());
            assertEquals(colors[i], status.getCurrentTextColor());
        }
        View row = adapter.getView(0, null, list);
        // Row 0's total and GST, 8.20 and 1.80, add up to 10.
        assertEquals("₹ 8.20", text(row, R.id.tv_total_amount));
        assertEquals("₹ 1.80", text(row, R.id.tv_gst_amount));

        shadowOf(activity).clickMenuItem(R.id.info);
        // The info menu item is expected to open an alert whose views include the terms string.
        assertTrue(shows(latestAlert().getWindow().getDecorView(), activity.getString(R.string.terms)));
    }
}
