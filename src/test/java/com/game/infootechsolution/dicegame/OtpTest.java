/*
 * Robolectric tests for OTP entry, where each code sent shows up as a log line tagged
 * PhoneAuthProvider and each check result appears as an alert dialog. open starts the screen for a
 * fixed mobile with the log cleared, sentCode reads back the last code, and submit types a code
 * and returns the resulting alert. The tests cover a correct code, wrong and blank codes with the
 * delayed resend button, a failed send, and an incoming SMS filling the code field through
 * SmsReceiver.
 */
package com.game.infootechsolution.dicegame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.otppackage.EnterOtpActivity;
import com.game.infootechsolution.dicegame.otppackage.SmsReceiver;
import com.game.infootechsolution.dicegame.utils.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtpTest extends AppTestCase {
    private static final String MOBILE = "+919876543210";

    private static EnterOtpActivity open() {
        // The log is cleared first, so sentCode and the log count in the resend test see only
        // lines from this screen.
        ShadowLog.clear();
        return start(EnterOtpActivity.class, new Intent(context(), EnterOtpActivity.class).putExtra(AppConstants.OTP_MOBILE, MOBILE));
    }

    /** The code that the Firebase stand-in "sent" last, from its log line. */
    private static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Takes the newest entry so that after a resend the new code is read. The code is the
        // first six characters of that message.
        return logs.get(logs.size() - 1).msg.substring(0, 6);
    }

    private static AlertDialog submit(EnterOtpActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_otp)).setText(code);
        click(activity.findViewById(R.id.bt_otp_next));
        return latestAlert();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rightCodeIsVerifiedAndNextReturnsResult() {
        EnterOtpActivity activity = open();
        assertEquals(activity.getString(R.string.otp_message, MOBILE), ((TextView) activity.findViewById(R.id.tv_otp_mobile)).getText().toString());
        assertEquals("Otp Sent to " + MOBILE, ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = submit(activity, sentCode());
        assertEquals("OTP verified Successfully.", message(dialog));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent must carry result=1. The default of 0 in getIntExtra makes a missing
        // extra fail the check.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void wrongBlankAndResentCodes() {
        EnterOtpActivity activity = open();
        String first = sentCode();
        // Whichever of 000000 and 111111 differs from the sent code is submitted, so this code is
        // wrong in every run.
        assertEquals("Otp is not Valid.", message(submit(activity, first.equals("000000") ? "111111" : "000000")));
        latestAlert().dismiss();

        ((EditText) activity.findViewById(R.id.et_otp)).setText(" ");
        click(activity.findViewById(R.id.bt_otp_next));
        // A code of a single space is treated as blank and reported by toast rather than by
        // dialog.
        assertEquals("OTP is blank!", ShadowToast.getTextOfLatestToast());

        assertTrue(!activity.findViewById(R.id.bt_resend_otp).isShown());
        // The resend button stays hidden until 45 seconds of main-looper time have passed.
        // Resending hides it again and adds a second send to the log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertTrue(activity.findViewById(R.id.bt_resend_otp).isShown());
        click(activity.findViewById(R.id.bt_resend_otp));
        assertTrue(!activity.findViewById(R.id.bt_resend_otp).isShown());
        assertEquals(2, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
        assertEquals("OTP verified Successfully.", message(submit(activity, sentCode())));
    }

    @Test
    public void failedSendIsReported() {
        // A mobile of a single space makes the send fail, and confirming the error dialog leaves
        // the screen open.
        EnterOtpActivity activity = start(EnterOtpActivity.class, new Intent(context(), EnterOtpActivity.class).putExtra(AppConstants.OTP_MOBILE, " "));
        assertEquals("Otp could not be Sent.", message(latestAlert()));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(!activity.isFinishing());
    }

    /** A GSM SMS-DELIVER PDU from +919876543210 with the body in UCS-2. */
    private static byte[] pdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-16BE gives two bytes per character, so the 35-character body used below becomes 70
        // bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The final header byte is the body length in bytes, written through a byte cast, so a
        // body must stay under 256 bytes to fit.
        out.write(new byte[]{0x00, 0x04, 0x0C, (byte) 0x91, 0x19, (byte) 0x89, 0x67, 0x45, 0x23, 0x01, 0x00, 0x08,
                0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00, (byte) text.length}, 0, 20);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    @Test
    public void smsWithTheMarkerFillsTheCodeField() {
        EnterOtpActivity activity = open();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("Roll Dice code 482913 for +91 98765")});
        // The receiver is called directly with the activity as context. Idling the main looper
        // runs the work it posts before the field is read.
        new SmsReceiver().onReceive(activity, sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("482913", ((EditText) activity.findViewById(R.id.et_otp)).getText().toString());

        // A second message without the marker is ignored, so the field still holds 482913.
        new SmsReceiver().onReceive(activity, new Intent().putExtra("pdus", new Object[]{pdu("Your bank code 777777")}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("482913", ((EditText) activity.findViewById(R.id.et_otp)).getText().toString());
    }
}
