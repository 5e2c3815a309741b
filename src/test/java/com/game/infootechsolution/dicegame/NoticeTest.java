/*
 * Robolectric tests for the notices screen, which loads its list from the server and shows a
 * spinner while it waits. The first test compares the listed items with server.notices and follows
 * the OK button home. The second starts the request queue only after pausing the activity, so the
 * response arrives while the screen is away. The third empties server.notices to reach the
 * not-available toast.
 */
package com.game.infootechsolution.dicegame;

import android.app.Dialog;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.game.infootechsolution.dicegame.activities.HomeActivity;
import com.game.infootechsolution.dicegame.activities.WelcomeNotice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTestCase {

    @Test
    public void noticesAreListedAndOkGoesHome() throws Exception {
        logIn("Reader");
        final WelcomeNotice activity = start(WelcomeNotice.class, null);
        final ListView list = activity.findViewById(R.id.list_view_notice);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The adapter must hold exactly the server's notices in the server's order, checked here
        // by count and first item.
        assertEquals(server.notices.size(), list.getAdapter().getCount());
        assertEquals(server.notices.get(0), list.getAdapter().getItem(0));
        click(activity.findViewById(R.id.button_ok));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spinnerIsGoneOnReturnWhenNoticesCameWhileAway() throws Exception {
        // The queue is started only after the activity is paused, so the notices arrive while it
        // is away.
        RequestQueue queue = holdRequests();
        ActivityController<WelcomeNotice> controller = Robolectric.buildActivity(WelcomeNotice.class).setup();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        controller.pause();
        queue.start();
        final ListView list = controller.get().findViewById(R.id.list_view_notice);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // On resume, the spinner that was showing before the pause must be gone.
        controller.resume();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void serverWithoutNoticesSaysSo() throws Exception {
        // server.notices is shared across tests, so it is copied here and restored in finally even
        // if an assertion fails.
        List<String> notices = new ArrayList<>(server.notices);
        server.notices.clear();
        try {
            start(WelcomeNotice.class, null);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            assertEquals("Notice not Available!", ShadowToast.getTextOfLatestToast());
        } finally {
            server.notices.addAll(notices);
        }
    }
}
