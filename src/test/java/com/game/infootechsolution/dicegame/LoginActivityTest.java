/*
 * Robolectric tests for the login screen, driven through the type helper, which fills mobile and
 * password and presses login. They cover a successful login against the server, local rejection of
 * a blank password, the server's error for a wrong password, and the shortcut taken when a user is
 * already logged in.
 */
package com.game.infootechsolution.dicegame;

import android.content.Intent;
import android.widget.EditText;

import com.game.infootechsolution.dicegame.activities.LoginActivity;
import com.game.infootechsolution.dicegame.activities.SignUpActivity;
import com.game.infootechsolution.dicegame.activities.WelcomeNotice;
import com.game.infootechsolution.dicegame.utils.PrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    /**
     * Sets both fields and clicks login in one step. The click may start an asynchronous request,
     * so callers wait for its outcome themselves.
     */
    private static void type(LoginActivity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        click(activity.findViewById(R.id.button_login));
    }

    @Test
    public void registeredUserLogsInAndLandsOnNotices() throws Exception {
        final String mobile = newMobile();
        JSONObject login = register("Asha", mobile, "");
        final LoginActivity activity = start(LoginActivity.class, null);
        type(activity, mobile, "secret");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A successful login is detected by the activity finishing, since the request
                // completes asynchronously.
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeNotice.class.getName(), next.getComponent().getClassName());
        // The stored user id, mobile and refer code must equal the server's registration response,
        // and the first-launch flag is still true after login.
        PrefManager prefManager = new PrefManager(activity);
        assertEquals(login.getString("userid"), prefManager.getUserId());
        assertEquals(mobile, prefManager.getMobileNo());
        assertEquals(login.getString("refer_code"), prefManager.getReferCode());
        assertTrue(prefManager.getIsFirstTimeLaunch());
    }

    @Test
    public void blankPasswordIsRefusedWithoutRequest() {
        LoginActivity activity = start(LoginActivity.class, null);
        // A single space counts as blank. No activity starts, the button stays enabled, and only a
        // snackbar message appears.
        type(activity, newMobile(), " ");
        assertTrue(activity.findViewById(R.id.button_login).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Password is blank!", SnackbarText.latest(activity));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        String mobile = newMobile();
        register("Ravi", mobile, "");
        final LoginActivity activity = start(LoginActivity.class, null);
        type(activity, mobile, "wrong");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("Invalid mobile number or password.", ShadowToast.getTextOfLatestToast());
        // The server's message is shown verbatim in a toast, and the screen stays open for another
        // try.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void loggedInUserGoesStraightOnAndSignUpIsReachable() throws Exception {
        // Before anyone logs in, the sign-up button opens SignUpActivity.
        LoginActivity fresh = start(LoginActivity.class, null);
        click(fresh.findViewById(R.id.button_signup));
        assertEquals(SignUpActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());

        logIn("Meena");
        // Once logIn has stored a user, starting the login screen finishes it at once and forwards
        // to the notices screen without any input.
        LoginActivity activity = start(LoginActivity.class, null);
        assertTrue(activity.isFinishing());
        assertEquals(WelcomeNotice.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
