/*
 * Holds shared string keys, numeric bounds and small static helpers for the game. Public keys can
 * be used from any package, while package-private keys are visible only within utils. Shown uses
 * include AdHub passing AD_WAIT_TIME to PrefManager.getStringValue and EnterOtpActivity reading
 * its number from the OTP_MOBILE extra. The helpers hide the soft keyboard, pick a random opaque
 * color and format the current local time.
 */
package com.game.infootechsolution.dicegame.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class AppConstants {

	/**
	 * These two bounds are plain ints. They are not preference keys like the strings below.
	 */
	public static final int MIN_TIME = 3600;
	public static final int MAX_TIME = 4000;
	public static final String USER_NAME = "user_name";
	public static final String USER_TYPE = "user_type";
	public static final String USER_CHAT_STATUS = "user_chat_status";
	public static final String AD_CLICK_COUNT = "ad_click_count";
	/**
	 * AdHub.showAdDialogClick parses the value stored under this key as whole seconds, so it must
	 * hold a decimal integer string.
	 */
	public static final String AD_WAIT_TIME = "ad_wait_time";
	/**
	 * This is the intent extra name that EnterOtpActivity reads to get the phone number to verify.
	 */
	public static final String OTP_MOBILE = "otp_mobile";
	public static final String PAY_DATA = "pay_data";

	public static final String TOTAL_EARN = "total_earn";
	public static final String RATE_US_DIALOG = "rate_us_dialog";


	/**
	 * Package-private, like the keys that follow, so only classes in this package can use them.
	 */
	static final String SHARED_PREF_NAME                      = "dice_game";
	static final String USER_ID                               = "user_id";
	static final String MOBILE_NO                             = "mobile_no";
	static final String IS_FIRST_TIME_LAUNCH                  = "is_first_time_launch";
	static final String LOSE_MONEY_VALUE                      = "lose_money";
	static final String WIN_MONEY_VALUE                       = "win_money";
	static final String MY_REFERRAL_CODE                      = "referral_code";
	static final String FIREBASE_TOKEN                        = "firebase_token";
	/**
	 * Each key's lookup depends on its string value, not on the constant's name. Renaming a
	 * constant only changes call sites, while changing a string changes the key itself.
	 */
	static final String PREF_FOUR_DICE_MIN_LOW_VALUE          = "four_dice_min_value";
	static final String PREF_FOUR_DICE_MAX_LOW_VALUE          = "four_dice_max_low_value";
	static final String PREF_FOUR_DICE_MIN_HIGH_VALUE         = "four_dice_max_value";
	static final String PREF_FOUR_DICE_MAX_HIGH_VALUE         = "four_dice_max_high_value";
	static final String FOUR_DICE_GIVING_MONEY_MIN            = "four_dice_giving_money_min";
	static final String FOUR_DICE_GIVING_MONEY_MAX            = "four_dice_giving_money_max";
	static final String PREF_FIVE_DICE_MIN_LOW_VALUE          = "five_dice_min_value";
	static final String PREF_FIVE_DICE_MAX_LOW_VALUE          = "five_dice_max_low_value";
	static final String PREF_FIVE_DICE_MIN_HIGH_VALUE         = "five_dice_max_value";
	static final String PREF_FIVE_DICE_MAX_HIGH_VALUE         = "five_dice_max_high_value";
	static final String FIVE_DICE_GIVING_MONEY_MIN            = "five_dice_giving_money_min";
	static final String FIVE_DICE_GIVING_MONEY_MAX            = "five_dice_giving_money_max";
	static final String PREF_THREE_DICE_MIN_LOW_VALUE         = "three_dice_min_value";
	static final String PREF_THREE_DICE_MAX_LOW_VALUE         = "three_dice_max_low_value";
	static final String PREF_THREE_DICE_MIN_HIGH_VALUE        = "three_dice_max_value";
	static final String PREF_THREE_DICE_MAX_HIGH_VALUE        = "three_dice_max_high_value";
	static final String THREE_DICE_GIVING_MONEY_MIN           = "three_dice_giving_money_min";
	static final String THREE_DICE_GIVING_MONEY_MAX           = "three_dice_giving_money_max";
	static final String PREF_SIX_DICE_MIN_LOW_VALUE           = "six_dice_min_value";
	static final String PREF_SIX_DICE_MAX_LOW_VALUE           = "six_dice_max_low_value";

	/**
	 * The six-dice group follows the same min/max low and high pattern as the other dice counts.
	 */
	static final String PREF_SIX_DICE_MIN_HIGH_VALUE          = "six_dice_max_value";
	static final String PREF_SIX_DICE_MAX_HIGH_VALUE          = "six_dice_max_high_value";
	static final String SIX_DICE_GIVING_MONEY_MIN             = "six_dice_giving_money_min";
	static final String SIX_DICE_GIVING_MONEY_MAX             = "six_dice_giving_money_max";
	static final String PREF_TWO_DICE_MIN_LOW_VALUE           = "two_dice_min_value";
	static final String PREF_TWO_DICE_MAX_LOW_VALUE           = "two_dice_max_low_value";
	static final String PREF_TWO_DICE_MIN_HIGH_VALUE          = "two_dice_max_value";
	static final String PREF_TWO_DICE_MAX_HIGH_VALUE          = "two_dice_max_high_value";
	static final String TWO_DICE_GIVING_MONEY_MIN             = "two_dice_giving_money_min";
	static final String TWO_DICE_GIVING_MONEY_MAX             = "two_dice_giving_money_max";
	/**
	 * There is one video-completion flag and one hit-count key for each dice count from two to
	 * six, plus the general and captcha keys.
	 */
	static final String FOUR_DICE_IS_VIDEO_COMPLETED          = "four_dice_is_video_completed";
	static final String FIVE_DICE_IS_VIDEO_COMPLETED          = "five_dice_is_video_completed";
	static final String SIX_DICE_IS_VIDEO_COMPLETED           = "six_dice_is_video_completed";
	static final String THREE_DICE_IS_VIDEO_COMPLETED         = "three_dice_is_video_completed";
	static final String TWO_DICE_IS_VIDEO_COMPLETED           = "two_dice_is_video_completed";

	static final String IS_VIDEO_COMPLETED                    = "is_video_completed";
	static final String CAPTCHA_LOSE_VALUE                    = "captcha_lose_value";
	static final String CAPTCHA_WIN_VALUE                     = "captcha_win_value";
	static final String CAPTCHA_HIT_COUNT                     = "captcha_hit_count";

	static final String FOUR_DICE_HIT_COUNT                   = "four_dice_hit_count";
	static final String FIVE_DICE_HIT_COUNT                   = "five_dice_hit_count";
	static final String SIX_DICE_HIT_COUNT                    = "six_dice_hit_count";
	static final String THREE_DICE_HIT_COUNT                  = "three_dice_hit_count";
	static final String TWO_DICE_HIT_COUNT                    = "two_dice_hit_count";

	/**
	 * Does nothing when no view holds focus. Otherwise it hides the keyboard using the focused
	 * view's window token. The same logic is repeated in EnterOtpActivity.
	 */
	public static void hideSoftKeyboard(AppCompatActivity activity) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null)
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Alpha is fixed at 255, so the color is always fully opaque. Each of red, green and blue is
	 * drawn from 0 to 255, since nextInt's bound of 256 is exclusive.
	 */
	public static int getRandomColor(){
		Random random = new Random();
		return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
	}

	/**
	 * Formats the current time as day-month-year followed by a 12-hour clock without a leading
	 * zero and an am/pm marker, such as "9:05 PM", all in the default locale. A new formatter is
	 * made on each call, so no instance is shared between threads, which SimpleDateFormat does not
	 * support.
	 */
	public static String getTimeDate() {
		final Calendar c = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.getDefault());
		return dateFormat.format(c.getTime());
	}

}
