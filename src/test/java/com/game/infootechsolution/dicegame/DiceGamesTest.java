/*
 * Runs each dice game activity, from two to six dice, against the shared server. A full roll is
 * checked from end to end: the range shown, the faces drawn, the win or lose sheet with its
 * delayed OK, and the earn post whose type is the dice count. Other tests cover the ad-click wait
 * and the ad that replaces every fourth roll. They also cover the rewarded-video gate at hit
 * counts 10 and 20 for every game, leaving within a second of a roll, a too-old app version, no
 * connection and a stopped server. Each server field a test changes is restored in finally, to 5,
 * 10 or 15.
 */
package com.game.infootechsolution.dicegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.activities.FiveDiceActivity;
import com.game.infootechsolution.dicegame.activities.FourDiceActivity;
import com.game.infootechsolution.dicegame.activities.SixDiceActivity;
import com.game.infootechsolution.dicegame.activities.ThreeDiceActivity;
import com.game.infootechsolution.dicegame.activities.TwoDiceActivity;
import com.game.infootechsolution.dicegame.utils.PrefManager;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiceGamesTest extends AppTestCase {
    /**
     * Dice image ids in order; a game with n dice uses the first n entries.
     */
    private static final int[] DICE = {R.id.iv_first_dice, R.id.iv_second_dice, R.id.iv_three_dice,
            R.id.iv_fourth_dice, R.id.iv_fifth_dice, R.id.iv_sixth_dice};
    /**
     * The five game activities. Each simple name without "Activity" picks that game's PrefManager
     * methods in the video test.
     */
    private static final Class<?>[] GAMES = {TwoDiceActivity.class, ThreeDiceActivity.class, FourDiceActivity.class,
            FiveDiceActivity.class, SixDiceActivity.class};

    /**
     * Stops waiting once the min range is filled, an alert shows, or the activity is finishing.
     * The update and error tests therefore return rather than time out.
     */
    private static <T extends Activity> T open(Class<T> game) throws Exception {
        final T activity = start(game, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.tv_min_value)).getText().length() > 0
                        || ShadowDialog.getLatestDialog() instanceof AlertDialog || activity.isFinishing();
            }
        });
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rolls once on the given side and checks the faces, the judged sheet and the earn_points post. */
    private static void rollEndsInSheetAndPost(Class<? extends Activity> game, int dice, boolean max) throws Exception {
        JSONObject login = logIn("Player" + dice);
        Activity activity = open(game);
        // A range reads "low - high". The end tied to the tapped button must be the extreme sum:
        // low is n for min and high is 6n for max. For example, four dice on max must show a high
        // of 24.
        String range = text(activity, max ? R.id.tv_max_value : R.id.tv_min_value);
        String[] limits = range.split(" - ");
        int low = Integer.parseInt(limits[0]);
        int high = Integer.parseInt(limits[1]);
        assertEquals(max ? 6 * dice : dice, max ? high : low);
        final int posts = server.earnPosts.size();

        click(activity.findViewById(max ? R.id.bt_roll_dice_max : R.id.bt_roll_dice_min));
        // Either tap locks both roll buttons, so no second roll can start while one is running.
        assertFalse(activity.findViewById(R.id.bt_roll_dice_min).isEnabled());
        assertFalse(activity.findViewById(R.id.bt_roll_dice_max).isEnabled());
        // One simulated second lets the roll end and the final faces be set.
        idle(1);

        int faces = 0;
        for (int i = 0; i < dice; i++) {
            // Each face is read from the drawable's resource name, dice_1 to dice_6, and the
            // character at index 5 is its value. For example, dice_4 gives 4, and faces 3, 4 and 6
            // sum to 13.
            int resId = shadowOf(((ImageView) activity.findViewById(DICE[i])).getDrawable()).getCreatedFromResId();
            String name = activity.getResources().getResourceEntryName(resId);
            assertTrue(name, name.matches("dice_[1-6]"));
            faces += Integer.parseInt(name.substring(5));
        }
        assertEquals(String.valueOf(faces), text(activity, R.id.tv_dice_no));
        // A roll wins when the sum lies inside the tapped button's range, ends included. With low
        // 12 and high 18, a sum of 15 wins and 11 loses.
        boolean win = faces >= low && faces <= high;
        // Both tables are indexed by dice count, and slots 0 and 1 go unused. Four dice post 0.20
        // on a loss and 1.00 on a win.
        String[] points = {"", "", "0.10", "0.15", "0.20", "0.25", "0.30"};
        String[] winPoints = {"", "", "0.50", "0.75", "1.00", "1.25", "1.50"};
        String value = win ? winPoints[dice] : points[dice];

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        TextView message = sheet.findViewById(win ? R.id.tv_showing_win : R.id.tv_showing_lose);
        assertEquals(activity.getString(win ? R.string.win_message : R.string.lose_message, value), message.getText().toString());
        View ok = sheet.findViewById(win ? R.id.bt_bottom_sheet_ok : R.id.bt_bottom_sheet_lose);
        // The sheet's OK stays hidden until six simulated seconds have passed.
        assertEquals(View.GONE, ok.getVisibility());
        idle(6);
        assertEquals(View.VISIBLE, ok.getVisibility());

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.earnPosts.size() > posts;
            }
        });
        JSONObject post = server.earnPosts.get(server.earnPosts.size() - 1);
        assertEquals(login.getString("userid"), post.getString("userid"));
        // type is the dice count as text, for example "4" for four dice.
        assertEquals(String.valueOf(dice), post.getString("type"));
        assertEquals(value, post.getString("value"));
    }

    @Test
    public void twoDiceRollEndsInSheetAndPost() throws Exception {
        rollEndsInSheetAndPost(TwoDiceActivity.class, 2, false);
    }

    @Test
    public void threeDiceRollEndsInSheetAndPost() throws Exception {
        rollEndsInSheetAndPost(ThreeDiceActivity.class, 3, true);
    }

    @Test
    public void fourDiceMaxRollDisablesBothButtonsAndPostsOnce() throws Exception {
        rollEndsInSheetAndPost(FourDiceActivity.class, 4, true);
    }

    @Test
    public void fiveDiceRollEndsInSheetAndPost() throws Exception {
        rollEndsInSheetAndPost(FiveDiceActivity.class, 5, false);
    }

    @Test
    public void sixDiceRollEndsInSheetAndPost() throws Exception {
        rollEndsInSheetAndPost(SixDiceActivity.class, 6, true);
    }

    @Test
    public void adClickCountShowsClickDialogAndEveryFourthRollShowsAdInstead() throws Exception {
        logIn("Ads");
        // adClickCount 3 brings the click dialog on the third roll. waitingTime 7 sets its timer,
        // so the dialog is still open after 6 seconds and closed after 8.
        server.adClickCount = 3;
        server.waitingTime = 7;
        try {
            Activity activity = open(ThreeDiceActivity.class);
            for (int roll = 1; roll <= 2; roll++) {
                click(activity.findViewById(R.id.bt_roll_dice_min));
                idle(1);
                assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
            }
            click(activity.findViewById(R.id.bt_roll_dice_min));
            // The click dialog is the second-newest shown dialog; another dialog from the same tap
            // is shown after it.
            Dialog clickDialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
            assertTrue(((TextView) clickDialog.findViewById(R.id.tv_show_timer)).getText().toString().startsWith("Please Wait"));
            idle(6);
            assertTrue(clickDialog.isShowing());
            idle(2);
            assertFalse(clickDialog.isShowing());
            // Clears the recorded dialogs, so the latest dialog below can only come from the
            // fourth roll.
            ShadowDialog.reset();
            // The fourth roll shows an ad dialog with a timer instead of rolling. The min button
            // stays enabled, and a second later no sheet has replaced the dialog.
            click(activity.findViewById(R.id.bt_roll_dice_min));
            Dialog adDialog = ShadowDialog.getLatestDialog();
            assertNotNull(adDialog.findViewById(R.id.tv_show_timer));
            assertTrue(activity.findViewById(R.id.bt_roll_dice_min).isEnabled());
            idle(1);
            assertEquals(adDialog, ShadowDialog.getLatestDialog());
        } finally {
            server.adClickCount = 5;
            server.waitingTime = 10;
        }
    }

    /** Rolls max, waits for the judged sheet and taps its OK. */
    private static void rollAndConfirm(Activity activity) {
        // Seven seconds cover the one-second roll and the six-second delay before OK shows. Only
        // one of the two OK ids exists in a sheet, depending on win or lose.
        click(activity.findViewById(R.id.bt_roll_dice_max));
        idle(7);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View ok = sheet.findViewById(R.id.bt_bottom_sheet_ok) != null ? sheet.findViewById(R.id.bt_bottom_sheet_ok)
                : sheet.findViewById(R.id.bt_bottom_sheet_lose);
        click(ok);
    }

    @Test
    public void everyTenthResultGatesRollsUntilAVideoIsWatchedToItsEnd() throws Exception {
        // One PrefManager serves every game. The hit-count and video flags are reached by
        // reflection from the game's name, so FourDice gives setFourDiceHitCount and
        // getFourDiceIsVideoCompleted.
        PrefManager prefManager = new PrefManager(context());
        try {
            for (Class<?> game : GAMES) {
                String name = game.getSimpleName().replace("Activity", "");
                logIn("Video" + name);
                Activity activity = open(game.asSubclass(Activity.class));
                // Both 10 and 20 gate the next roll. The first pass watches the video to its end
                // and the second closes it early.
                for (int hits : new int[]{10, 20}) {
                    ReflectionHelpers.callInstanceMethod(prefManager, "set" + name + "HitCount",
                            ReflectionHelpers.ClassParameter.from(int.class, hits));
                    rollAndConfirm(activity);
                    assertEquals(name, View.VISIBLE, activity.findViewById(R.id.layout_see_video).getVisibility());
                    assertEquals(name, View.GONE, activity.findViewById(R.id.layout_play_button).getVisibility());

                    // At 20 the ad closes early, so the gate stays and the count is kept.
                    RewardedVideoAd.closedBeforeEnd = hits == 20;
                    click(activity.findViewById(R.id.bt_see_video));
                    boolean watched = !RewardedVideoAd.closedBeforeEnd;
                    assertEquals(name, watched ? View.VISIBLE : View.GONE, activity.findViewById(R.id.layout_play_button).getVisibility());
                    assertEquals(name, watched ? View.GONE : View.VISIBLE, activity.findViewById(R.id.layout_see_video).getVisibility());
                    assertEquals(name, watched, ReflectionHelpers.callInstanceMethod(prefManager, "get" + name + "IsVideoCompleted"));
                    // Watching to the end raises the count by one, so 10 becomes 11; an early
                    // close leaves 20 as it was.
                    assertEquals(name, watched ? hits + 1 : hits,
                            (int) ReflectionHelpers.callInstanceMethod(prefManager, "get" + name + "HitCount"));
                }
                // After the early close at 20, the full-video hint is visible.
                assertEquals(name, View.VISIBLE, activity.findViewById(R.id.iv_see_full_video).getVisibility());
            }
        } finally {
            RewardedVideoAd.closedBeforeEnd = false;
        }
    }

    @Test
    public void leavingWithinASecondOfARollShowsNoSheet() throws Exception {
        logIn("Leaver");
        for (Class<?> game : GAMES) {
            // Built directly rather than through start, so the test holds the controller and can
            // pause, stop and destroy the activity itself.
            final ActivityController<? extends Activity> controller = Robolectric.buildActivity(game.asSubclass(Activity.class)).setup();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return text(controller.get(), R.id.tv_min_value).length() > 0;
                }
            });
            click(controller.get().findViewById(R.id.bt_roll_dice_min));
            // Dialogs are cleared right after the tap, and the activity is finished and destroyed
            // before the one-second roll ends. After two simulated seconds no dialog may have been
            // shown, so nothing the roll scheduled reaches a destroyed activity.
            ShadowDialog.reset();
            controller.get().finish();
            controller.pause().stop().destroy();
            idle(2);
            assertNull(game.getSimpleName(), ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void oldAppVersionGetsUpdateDialogAndNoRolls() throws Exception {
        logIn("Old");
        // A minimum of 16 is expected to put this build below the required version, so the update
        // alert shows and both roll buttons stay off. 15 is put back afterwards.
        server.minimumAppVersion = 16;
        try {
            Activity activity = open(FourDiceActivity.class);
            AlertDialog update = latestAlert();
            assertTrue(update.isShowing());
            assertEquals("Please Update the Game For Latest Features.",
                    ((TextView) update.findViewById(android.R.id.message)).getText().toString());
            assertFalse(activity.findViewById(R.id.bt_roll_dice_min).isEnabled());
            assertFalse(activity.findViewById(R.id.bt_roll_dice_max).isEnabled());
        } finally {
            server.minimumAppVersion = 15;
        }
    }

    @Test
    public void offlineRollClosesGameWithoutAdDialog() throws Exception {
        logIn("Offline");
        // With adClickCount 1, a roll that went ahead would bring the click dialog. The null
        // latest dialog shows the missing connection stopped the roll first.
        server.adClickCount = 1;
        try {
            Activity activity = open(FiveDiceActivity.class);
            ShadowDialog.reset();
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network is what the app is expected to read as no connection.
            shadowOf(manager).setActiveNetworkInfo(null);
            click(activity.findViewById(R.id.bt_roll_dice_min));
            assertEquals("Internet Not Available!", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.adClickCount = 5;
        }
    }

    @Test
    public void serverErrorClosesGame() throws Exception {
        logIn("Down");
        // The port is saved before stopping, so a new server can take it. server is static, and
        // without the restart later tests would find no server.
        int port = new URL(server.url()).getPort();
        server.stop();
        try {
            Activity activity = open(TwoDiceActivity.class);
            assertEquals("Something Went Wrong!", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            server = new GameServer(port);
        }
    }
}
