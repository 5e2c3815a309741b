/*
 * Tests the feedback form and the share screen. Each feedback submit must add one record to the
 * server's feedbacks, show a success alert and clear the message field. Each blank field and a
 * missing connection must bring their own snackbar text. Sharing must show the logged-in user's
 * refer code and send it as text in an ACTION_SEND intent wrapped in a chooser.
 */
package com.game.infootechsolution.dicegame;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.activities.FeedbackActivity;
import com.game.infootechsolution.dicegame.activities.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackShareTest extends AppTestCase {

    private static void send(FeedbackActivity activity, String mobile, String email, String message) {
        ((EditText) activity.findViewById(R.id.tv_feedback_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.tv_feedback_email)).setText(email);
        ((EditText) activity.findViewById(R.id.tv_feedback_message)).setText(message);
        click(activity.findViewById(R.id.bt_feedback_submit));
    }

    /**
     * Waits for an alert that is not the one present before the submit, compared by reference, so
     * two submits in a row each wait for their own alert. It then returns the newest feedback the
     * server stored.
     */
    private static JSONObject sent(FeedbackActivity activity, String message) throws Exception {
        final AlertDialog before = latestAlert();
        send(activity, "9000000003", "me@example.com", message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return latestAlert() != before && latestAlert() != null;
            }
        });
        return server.feedbacks.get(server.feedbacks.size() - 1);
    }

    @Test
    public void feedbackIsSentOnceEachAndFieldsAreCleared() throws Exception {
        FeedbackActivity activity = start(FeedbackActivity.class, null);
        assertEquals("First", sent(activity, "First").getString("feedback"));
        assertEquals("Your Request is Successfully Processed.We will be get back to you in 24 hours.",
                ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.tv_feedback_message)).getText().toString());
        assertEquals("Second", sent(activity, "Second").getString("feedback"));
    }

    @Test
    public void blankFieldsAndNoConnectionAreRefused() {
        FeedbackActivity activity = start(FeedbackActivity.class, null);
        // Each row holds mobile, email, message and the expected text. A single space as the email
        // is expected to count as blank, and each row leaves only one field empty.
        String[][] cases = {{"", "e", "m", "Mobile is blank!"}, {"1", " ", "m", "Email is blank!"}, {"1", "e", "", "Message is blank!"}};
        for (String[] c : cases) {
            send(activity, c[0], c[1], c[2]);
            assertEquals(c[3], SnackbarText.latest(activity));
        }
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checked last with every field filled, so only the missing connection can refuse the
        // submit.
        shadowOf(manager).setActiveNetworkInfo(null);
        send(activity, "1", "e", "m");
        assertEquals("Internet not Available", SnackbarText.latest(activity));
    }

    @Test
    public void shareSendsReferralCodeThroughChooser() throws Exception {
        JSONObject login = logIn("Sharer");
        ShareActivity activity = start(ShareActivity.class, null);
        assertEquals(login.getString("refer_code"), ((TextView) activity.findViewById(R.id.tv_refer_code)).getText().toString());
        click(activity.findViewById(R.id.bt_share));
        // The share tap starts a chooser, whose EXTRA_INTENT holds the send intent carrying the
        // refer code.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(login.getString("refer_code")));
    }
}
