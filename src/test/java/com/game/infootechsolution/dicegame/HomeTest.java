/*
 * Robolectric tests for the home screen's main grid and payment lists, using the server and login
 * helpers inherited from AppTestCase. Each test logs in or builds a user with referrals, starts
 * HomeActivity, and clicks a tile or button. It then reads either the intent the click started or
 * the views inside the dialog it opened. The shared opened helper turns a click into one
 * comparable string: the class name for screens inside the app, or the data URI for store links.
 * That lets a single assertEquals cover both kinds of target.
 */
package com.game.infootechsolution.dicegame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.activities.CaptchaActivity;
import com.game.infootechsolution.dicegame.activities.EarnHistoryActivity;
import com.game.infootechsolution.dicegame.activities.FeedbackActivity;
import com.game.infootechsolution.dicegame.activities.FiveDiceActivity;
import com.game.infootechsolution.dicegame.activities.FourDiceActivity;
import com.game.infootechsolution.dicegame.activities.HomeActivity;
import com.game.infootechsolution.dicegame.activities.RedeemActivity;
import com.game.infootechsolution.dicegame.activities.ShareActivity;
import com.game.infootechsolution.dicegame.activities.SixDiceActivity;
import com.game.infootechsolution.dicegame.activities.ThreeDiceActivity;
import com.game.infootechsolution.dicegame.activities.TwoDiceActivity;
import com.game.infootechsolution.dicegame.activities.WelcomeNotice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    private static String opened(HomeActivity activity, AdapterView<?> grid, int position) {
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void eachTileOpensItsTarget() throws Exception {
        logIn("Tiles");
        HomeActivity activity = start(HomeActivity.class, null);
        GridView grid = activity.findViewById(R.id.grid_view_main);
        // The grid holds 11 tiles. Positions 0 and 9 open dialogs instead of starting an activity,
        // so they are checked in the picker and network tests below.
        assertEquals(11, grid.getAdapter().getCount());
        // Store tiles are implicit intents, so each expected value is this prefix plus the query,
        // with spaces encoded as %20.
        String store = "market://";
        assertEquals(RedeemActivity.class.getName(), opened(activity, grid, 1));
        assertEquals(store + "search?q=More%20Earning%20Game", opened(activity, grid, 2));
        assertEquals(FeedbackActivity.class.getName(), opened(activity, grid, 3));
        assertEquals(EarnHistoryActivity.class.getName(), opened(activity, grid, 4));
        // The rating tile points at this app's own store page, so the expected id comes from the
        // running package name rather than a literal.
        assertEquals(store + "details?id=" + activity.getPackageName(), opened(activity, grid, 5));
        assertEquals(CaptchaActivity.class.getName(), opened(activity, grid, 6));
        assertEquals(WelcomeNotice.class.getName(), opened(activity, grid, 7));
        assertEquals(ShareActivity.class.getName(), opened(activity, grid, 8));
        assertEquals(store + "search?q=All%20Apps", opened(activity, grid, 10));
    }

    @Test
    public void gameTileOpensThePicker() throws Exception {
        logIn("Picker");
        HomeActivity activity = start(HomeActivity.class, null);
        GridView grid = activity.findViewById(R.id.grid_view_main);
        // Expected targets for picker positions 0 to 5, in order; the last game entry opens
        // CaptchaActivity.
        Class<?>[] games = {TwoDiceActivity.class, ThreeDiceActivity.class, FourDiceActivity.class,
                FiveDiceActivity.class, SixDiceActivity.class, CaptchaActivity.class};
        for (int i = 0; i < games.length; i++) {
            // Tile 0 is clicked again on every pass because choosing from the picker starts an
            // activity, and the next pass needs a fresh dialog.
            grid.performItemClick(null, 0, 0);
            // The picker grid is the first child of the alert's custom panel.
            GridView picker = (GridView) ((ViewGroup) latestAlert().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
            assertEquals(7, picker.getAdapter().getCount());
            assertEquals(games[i].getName(), opened(activity, picker, i));
        }
        // Position 6, the seventh and last picker entry, is a store search rather than a game, so
        // it is checked separately after the loop.
        grid.performItemClick(null, 0, 0);
        GridView picker = (GridView) ((ViewGroup) latestAlert().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("market://search?q=More%20Earning%20Game", opened(activity, picker, 6));
    }

    @Test
    public void networkTileListsReferralsWithStatus() throws Exception {
        JSONObject login = userWithReferrals("Net", 2);
        // Only the first referral is redeemed, so row 0 reads Redeemed and row 1 stays Added.
        redeem(login, referrals(login).getJSONObject(0).getString("userid"));
        HomeActivity activity = start(HomeActivity.class, null);
        // Clears Robolectric's record of dialogs shown during start-up just before tile 9 is
        // clicked. The network list arrives asynchronously, hence the wait for an alert.
        ShadowDialog.reset();
        ((GridView) activity.findViewById(R.id.grid_view_main)).performItemClick(null, 9, 9);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return latestAlert() != null;
            }
        });
        ListView list = (ListView) ((ViewGroup) latestAlert().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        String[] statuses = {"Redeemed", "Added"};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Net friend " + i, ((TextView) row.findViewById(R.id.tv_network_name)).getText().toString());
            // Every referral row shows the same amount, 5 rupees.
            assertEquals("₹ 5", ((TextView) row.findViewById(R.id.tv_network_amount)).getText().toString());
            assertEquals(statuses[i], ((TextView) row.findViewById(R.id.tv_network_status)).getText().toString());
        }
    }

    @Test
    public void recentPaymentsShowAndAllPaymentsLoadTheNextPage() throws Exception {
        JSONObject login = userWithReferrals("Payee", 12);
        JSONArray friends = referrals(login);
        // All 12 referrals are redeemed, so the server holds more payments than the 10 the recent
        // list shows.
        for (int i = 0; i < friends.length(); i++) {
            redeem(login, friends.getJSONObject(i).getString("userid"));
        }
        final HomeActivity activity = start(HomeActivity.class, null);
        final RecyclerView recent = activity.findViewById(R.id.recycler_recent_pay);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return recent.getAdapter() != null && recent.getChildCount() > 0;
            }
        });
        // The recent list stops at 10 entries even though more payments exist. Its first row shows
        // the payee's initial, name and 10 rupees.
        assertEquals(10, recent.getAdapter().getItemCount());
        View first = recent.getChildAt(0);
        assertEquals("P", ((TextView) first.findViewById(R.id.tv_name_first)).getText().toString());
        assertEquals("Payee", ((TextView) first.findViewById(R.id.tv_amount_name)).getText().toString());
        assertEquals("₹ 10", ((TextView) first.findViewById(R.id.tv_recent_amount)).getText().toString());

        click(activity.findViewById(R.id.bt_show_all));
        Dialog dialog = latestAlert();
        final RecyclerView all = (RecyclerView) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        int total = 0;
        // Counts every payment the server holds by requesting pages 0, 1, 2 and so on until a page
        // answers with success other than 1. Each page is fetched twice: once for the test and
        // once to add its data length.
        for (int page = 0; post("id", "all_payments", "page", String.valueOf(page)).getInt("success") == 1; page++) {
            total += post("id", "all_payments", "page", String.valueOf(page)).getJSONArray("data").length();
        }
        assertTrue(total > 10);
        final int payments = total;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Scrolling to the last item on each poll is what makes the list request its next
                // page. The wait ends when the list holds exactly as many items as the server
                // counted.
                all.scrollToPosition(all.getAdapter().getItemCount() - 1);
                return all.getAdapter().getItemCount() == payments;
            }
        });
        // After one more second of main-looper time the count must still match, so reaching the
        // end appended nothing further. The last item must also have view type 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(payments, all.getAdapter().getItemCount());
        assertEquals(0, all.getAdapter().getItemViewType(payments - 1));
    }
}
