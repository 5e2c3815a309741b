/*
 * Robolectric tests for sign-up, which checks the form, asks for SMS and phone-state permissions,
 * and shows a Confirm dialog. It then hands the number to AccountKitActivity for verification
 * before registering with the server. The fill, confirm and confirmAndVerify helpers drive that
 * path step by step, feeding the AccountKit result back through receiveResult. Outcomes are read
 * from toasts, snackbars, alert titles and a direct login request to the server. Other tests cover
 * the country picker, the SIM-based default country and the error cases.
 */
package com.game.infootechsolution.dicegame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.game.infootechsolution.dicegame.activities.LoginActivity;
import com.game.infootechsolution.dicegame.activities.SignUpActivity;
import com.game.infootechsolution.dicegame.utils.CountryListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestCase {

    /**
     * Overwrites all four fields on each call, so the blank-field cases do not carry values over
     * from one another.
     */
    private static void fill(Activity activity, String name, String email, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
    }

    private static String country(Activity activity) {
        return ((EditText) activity.findViewById(R.id.et_choose_country)).getText().toString();
    }

    /** Continues on the confirm dialog and returns the request for the AccountKit stand-in. */
    private static ShadowActivity.IntentForResult confirm(SignUpActivity activity) {
        // Continuing is the negative button of the dialog titled Confirm. After that click, the
        // activity must have started AccountKitActivity for a result.
        AlertDialog confirm = latestAlert();
        assertEquals("Confirm", ((TextView) confirm.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Continues on the confirm dialog and verifies verifiedMobile on the AccountKit stand-in. */
    private static void confirmAndVerify(SignUpActivity activity, String verifiedMobile) {
        ShadowActivity.IntentForResult request = confirm(activity);
        // The AccountKit screen is built from the same intent sign-up sent. Its content's first
        // child is the number field, and the second is the button that submits it.
        AccountKitActivity accountKit = Robolectric.buildActivity(AccountKitActivity.class, request.intent).setup().get();
        LinearLayout screen = (LinearLayout) ((ViewGroup) accountKit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText(verifiedMobile);
        click(screen.getChildAt(1));
        // The AccountKit result code and intent are delivered back to sign-up as if returning from
        // that screen.
        shadowOf(activity).receiveResult(request.intent, shadowOf(accountKit).getResultCode(), shadowOf(accountKit).getResultIntent());
    }

    @Test
    public void signUpAsksSmsPermissionVerifiesAndGoesToLogin() throws Exception {
        final SignUpActivity activity = start(SignUpActivity.class, null);
        // Without a SIM country set, the default is India.
        assertEquals("+91 India", country(activity));
        String mobile = newMobile();
        fill(activity, "Kiran", "kiran@example.com", mobile, "secret");
        click(activity.findViewById(R.id.button_signup));
        // A single click requests both permissions together, in this order.
        String[] permissions = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE};
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // The first answer denies READ_PHONE_STATE and has the telephony shadow report no
        // phone-state permission. The finally block restores that permission so later steps are
        // unaffected.
        shadowOf(telephonyManager).setReadPhoneStatePermission(false);
        try {
            activity.onRequestPermissionsResult(123, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        } finally {
            shadowOf(telephonyManager).setReadPhoneStatePermission(true);
        }
        // A denial brings up the explanation dialog. Answering again with both permissions granted
        // continues to the Confirm dialog.
        assertEquals("You need to grant this permission, So we Can process Your Request Further.",
                ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        activity.onRequestPermissionsResult(123, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        confirmAndVerify(activity, mobile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("Successful Signup!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A direct login with the chosen password proves the account now exists on the server.
        assertEquals(1, post("id", "login", "mobile", mobile, "password", "secret").getInt("success"));
    }

    @Test
    public void backingOutOfPhoneCheckRegistersNothing() throws Exception {
        // Granting both permissions in advance makes the sign-up click go straight to the Confirm
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        SignUpActivity activity = start(SignUpActivity.class, null);
        String mobile = newMobile();
        fill(activity, "Quitter", "quitter@example.com", mobile, "secret");
        click(activity.findViewById(R.id.button_signup));
        ShadowActivity.IntentForResult request = confirm(activity);
        // the number was verified in an earlier, unfinished sign-up
        AccountKit.setCurrentAccount(new PhoneNumber("91", mobile));
        AccountKitActivity accountKit = Robolectric.buildActivity(AccountKitActivity.class, request.intent).setup().get();
        // Pressing back cancels verification even though AccountKit already has a current account
        // for this number.
        accountKit.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(accountKit).getResultCode());
        shadowOf(activity).receiveResult(request.intent, shadowOf(accountKit).getResultCode(), shadowOf(accountKit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // After the cancelled result, sign-up stays open and the server still refuses this login,
        // so no account was created.
        assertEquals(0, post("id", "login", "mobile", mobile, "password", "secret").getInt("success"));
    }

    @Test
    public void countryPickComesBackWithItsCode() {
        SignUpActivity activity = start(SignUpActivity.class, null);
        click(activity.findViewById(R.id.et_choose_country));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, request.intent).setup().get();
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // The row whose text is +81 Japan is clicked, and the result intent then carries that
            // entry back to sign-up.
            if (listView.getAdapter().getItem(i).equals("+81 Japan")) {
                shadowOf(listView).performItemClick(i);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("+81 Japan", country(activity));
    }

    @Test
    public void simCountryGivesDefaultCode() {
        TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country gb selects +44 United Kingdom as the default.
        shadowOf(telephonyManager).setSimCountryIso("gb");
        SignUpActivity activity = start(SignUpActivity.class, null);
        assertEquals("+44 United Kingdom", country(activity));
    }

    @Test
    public void eachBlankFieldIsRefused() {
        SignUpActivity activity = start(SignUpActivity.class, null);
        // Each case blanks one field, with a single-space password counting as blank, and pairs it
        // with the expected snackbar message.
        String[][] cases = {{"", "e", "1", "p", "Name is blank!"}, {"n", "", "1", "p", "Email is blank!"},
                {"n", "e", "", "p", "Mobile is blank!"}, {"n", "e", "1", " ", "Password is blank!"}};
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3]);
            click(activity.findViewById(R.id.button_signup));
            assertEquals(c[4], SnackbarText.latest(activity));
        }
        // No case gets as far as asking for permissions.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void registeredNumberAndOtherVerifiedNumberAreReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        String mobile = newMobile();
        register("Old", mobile, "");
        final SignUpActivity activity = start(SignUpActivity.class, null);
        fill(activity, "Old", "old@example.com", mobile, "secret");
        click(activity.findViewById(R.id.button_signup));
        confirmAndVerify(activity, mobile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The title Information marks a number the server already has registered.
                return "Information".equals(title(latestAlert()));
            }
        });
        assertEquals("This mobile number is already registered.",
                ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());

        // The form still holds the same mobile, so verifying a different number raises the Alert
        // dialog about the mismatch.
        click(activity.findViewById(R.id.button_signup));
        confirmAndVerify(activity, newMobile());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Alert".equals(title(latestAlert()));
            }
        });
        assertEquals("Your verified phone number and your given phone number do not match!",
                ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
    }

    private static String title(AlertDialog dialog) {
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // Returns null when the dialog has no title view, so the waits above keep polling instead
        // of matching.
        return title == null ? null : title.getText().toString();
    }
}
