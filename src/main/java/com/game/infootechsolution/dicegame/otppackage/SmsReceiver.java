package com.game.infootechsolution.dicegame.otppackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import com.game.infootechsolution.dicegame.interfaces.SmsListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Forwards the code (OTP_REGEX) of any SMS containing "Roll Dice" as the local broadcast
 * "otpReceiver" with extra "otp".
 */
public class SmsReceiver extends BroadcastReceiver {
	private static SmsListener smsListener;
	public static final String OTP_REGEX = "[0-9]{1,6}";

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle   data = intent.getExtras();
		// pdus stays empty or becomes null when the extras lack "pdus"; either way the loop does
		// nothing.
		Object[] pdus = new Object[0];
		if (data != null) {
			pdus = (Object[]) data.get("pdus");
		}

		if (pdus != null) {
			for (Object pdu : pdus) {
				// Each PDU is checked on its own, so the text match applies per part.
				SmsMessage smsMessage       = SmsMessage.createFromPdu((byte[]) pdu);
				smsMessage.getDisplayOriginatingAddress();
				//You must check here if the sender is your provider and not another one with same text.

				String messageBody = smsMessage.getMessageBody();

				if (messageBody.contains("Roll Dice")) {
					String otpValue = parseOtp(messageBody);

					Timber.d("Parsed Otp");

					Timber.d("otp is==1=");
					Intent intent1 = new Intent("otpReceiver");
					intent1.putExtra("otp",otpValue);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

				}else {
					Timber.d("Message is not from app.");
				}
			}
		}
	}

	/**
	 * The first run of one to six digits in the body (OTP_REGEX); for example, "Roll Dice code
	 * 123456" gives "123456". A body without digits gives "".
	 */
	private String parseOtp(String messageText) {
		Matcher matcher = Pattern.compile(OTP_REGEX).matcher(messageText);
		return matcher.find() ? matcher.group() : "";
	}
}
