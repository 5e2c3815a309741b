package com.game.infootechsolution.dicegame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private SharedPreferences file, "dice_game". Each accessor reads or writes a single
 * key in it. Every setter uses apply(), so the write reaches memory at once and disk in the
 * background, and a read straight after a set returns the new value.
 */
public class PrefManager {

    private SharedPreferences preferences;

    public PrefManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's uid. Every PrefManager built on
        // any Context shares this same file, so the keys below form one namespace.
        preferences = context.getSharedPreferences("dice_game", Context.MODE_PRIVATE);
    }

    public void setTwoDiceMinLowValue(int value) {
        preferences.edit().putInt("two_dice_min_value", value).apply();
    }

    public int getTwoDiceMinLowValue() {
        // Returns 0 until a value is set. Callers cannot tell "never set" from a stored 0.
        return preferences.getInt("two_dice_min_value", 0);
    }

    /**
     * The method says "MinHigh", but it writes "two_dice_max_value". The getter below reads the
     * same key, so the pair stays consistent. Renaming the key would orphan values already stored
     * on devices.
     */
    public void setTwoDiceMinHighValue(int value) {
        preferences.edit().putInt("two_dice_max_value", value).apply();
    }

    public int getTwoDiceMinHighValue() {
        return preferences.getInt("two_dice_max_value", 0);
    }

    public void setThreeDiceMinLowValue(int value) {
        preferences.edit().putInt("three_dice_min_value", value).apply();
    }

    public int getThreeDiceMinLowValue() {
        return preferences.getInt("three_dice_min_value", 0);
    }

    public void setThreeDiceMinHighValue(int value) {
        preferences.edit().putInt("three_dice_max_value", value).apply();
    }

    public int getThreeDiceMinHighValue() {
        return preferences.getInt("three_dice_max_value", 0);
    }

    public void setFourDiceMinLowValue(int value) {
        preferences.edit().putInt("four_dice_min_value", value).apply();
    }

    public int getFourDiceMinLowValue() {
        return preferences.getInt("four_dice_min_value", 0);
    }

    public void setFourDiceMinHighValue(int value) {
        preferences.edit().putInt("four_dice_max_value", value).apply();
    }

    public int getFourDiceMinHighValue() {
        return preferences.getInt("four_dice_max_value", 0);
    }

    public void setFiveDiceMinLowValue(int value) {
        preferences.edit().putInt("five_dice_min_value", value).apply();
    }

    public int getFiveDiceMinLowValue() {
        return preferences.getInt("five_dice_min_value", 0);
    }

    public void setFiveDiceMinHighValue(int value) {
        preferences.edit().putInt("five_dice_max_value", value).apply();
    }

    public int getFiveDiceMinHighValue() {
        return preferences.getInt("five_dice_max_value", 0);
    }

    public void setSixDiceMinLowValue(int value) {
        preferences.edit().putInt("six_dice_min_value", value).apply();
    }

    public int getSixDiceMinLowValue() {
        return preferences.getInt("six_dice_min_value", 0);
    }

    public void setSixDiceMinHighValue(int value) {
        preferences.edit().putInt("six_dice_max_value", value).apply();
    }

    public int getSixDiceMinHighValue() {
        return preferences.getInt("six_dice_max_value", 0);
    }

    /**
     * The "Max" group uses "_max_low_value" and "_max_high_value" keys. These differ from the
     * "_max_value" keys the "MinHigh" methods use, so the two groups never overwrite each other.
     */
    public void setTwoDiceMaxLowValue(int value) {
        preferences.edit().putInt("two_dice_max_low_value", value).apply();
    }

    public int getTwoDiceMaxLowValue() {
        return preferences.getInt("two_dice_max_low_value", 0);
    }

    public void setTwoDiceMaxHighValue(int value) {
        preferences.edit().putInt("two_dice_max_high_value", value).apply();
    }

    public int getTwoDiceMaxHighValue() {
        return preferences.getInt("two_dice_max_high_value", 0);
    }

    public void setThreeDiceMaxLowValue(int value) {
        preferences.edit().putInt("three_dice_max_low_value", value).apply();
    }

    public int getThreeDiceMaxLowValue() {
        return preferences.getInt("three_dice_max_low_value", 0);
    }

    public void setThreeDiceMaxHighValue(int value) {
        preferences.edit().putInt("three_dice_max_high_value", value).apply();
    }

    public int getThreeDiceMaxHighValue() {
        return preferences.getInt("three_dice_max_high_value", 0);
    }

    public void setFourDiceMaxLowValue(int value) {
        preferences.edit().putInt("four_dice_max_low_value", value).apply();
    }

    public int getFourDiceMaxLowValue() {
        return preferences.getInt("four_dice_max_low_value", 0);
    }

    public void setFourDiceMaxHighValue(int value) {
        preferences.edit().putInt("four_dice_max_high_value", value).apply();
    }

    public int getFourDiceMaxHighValue() {
        return preferences.getInt("four_dice_max_high_value", 0);
    }

    public void setFiveDiceMaxLowValue(int value) {
        preferences.edit().putInt("five_dice_max_low_value", value).apply();
    }

    public int getFiveDiceMaxLowValue() {
        return preferences.getInt("five_dice_max_low_value", 0);
    }

    public void setFiveDiceMaxHighValue(int value) {
        preferences.edit().putInt("five_dice_max_high_value", value).apply();
    }

    public int getFiveDiceMaxHighValue() {
        return preferences.getInt("five_dice_max_high_value", 0);
    }

    public void setSixDiceMaxLowValue(int value) {
        preferences.edit().putInt("six_dice_max_low_value", value).apply();
    }

    public int getSixDiceMaxLowValue() {
        return preferences.getInt("six_dice_max_low_value", 0);
    }

    public void setSixDiceMaxHighValue(int value) {
        preferences.edit().putInt("six_dice_max_high_value", value).apply();
    }

    public int getSixDiceMaxHighValue() {
        return preferences.getInt("six_dice_max_high_value", 0);
    }

    /**
     * A null value is stored as a removal of the key, so the getter then falls back to "".
     */
    public void setFirebaseToken(String value) {
        preferences.edit().putString("firebase_token", value).apply();
    }

    public void setReferCode(String value) {
        preferences.edit().putString("referral_code", value).apply();
    }

    public String getReferCode() {
        return preferences.getString("referral_code", "");
    }

    /**
     * Returns "" until a token has been stored.
     */
    public String getFirebaseToken() {
        return preferences.getString("firebase_token", "");
    }

    public void setUserId(String value) {
        preferences.edit().putString("user_id", value).apply();
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    /**
     * Takes no argument and always writes "". After this call, getWinMoneyValue() cannot tell a
     * set value from an unset one.
     */
    public void setWinMoneyValue() {
        preferences.edit().putString("win_money", "").apply();
    }

    public String getWinMoneyValue() {
        return preferences.getString("win_money", "");
    }

    /**
     * Like setWinMoneyValue(), this always writes "" to "lose_money".
     */
    public void setLoseMoneyValue() {
        preferences.edit().putString("lose_money", "").apply();
    }

    public String getLoseMoneyValue() {
        return preferences.getString("lose_money", "");
    }

    /**
     * Only ever writes true. No method here sets the flag back to false, though another
     * setBooleanValue("is_first_time_launch", ...) call could.
     */
    public void setIsFirstTimeLaunch() {
        preferences.edit().putBoolean("is_first_time_launch", true).apply();
    }

    /**
     * Defaults to false, so the flag reads true only after setIsFirstTimeLaunch() has run once.
     * ScheduledNotificationJob uses this to choose HomeActivity over LoginActivity.
     */
    public boolean getIsFirstTimeLaunch() {
        return preferences.getBoolean("is_first_time_launch", false);
    }

    /**
     * Money limits are stored as strings. Callers must parse them and handle "" for an unset key.
     */
    public void setTwoDiceGivingMoneyMin(String value) {
        preferences.edit().putString("two_dice_giving_money_min", value).apply();
    }

    public String getTwoDiceGivingMoneyMin() {
        return preferences.getString("two_dice_giving_money_min", "");
    }

    public void setThreeDiceGivingMoneyMin(String value) {
        preferences.edit().putString("three_dice_giving_money_min", value).apply();
    }

    public String getThreeDiceGivingMoneyMin() {
        return preferences.getString("three_dice_giving_money_min", "");
    }

    public void setFourDiceGivingMoneyMin(String value) {
        preferences.edit().putString("four_dice_giving_money_min", value).apply();
    }

    public String getFourDiceGivingMoneyMin() {
        return preferences.getString("four_dice_giving_money_min", "");
    }

    public void setFiveDiceGivingMoneyMin(String value) {
        preferences.edit().putString("five_dice_giving_money_min", value).apply();
    }

    public String getFiveDiceGivingMoneyMin() {
        return preferences.getString("five_dice_giving_money_min", "");
    }

    public void setSixDiceGivingMoneyMin(String value) {
        preferences.edit().putString("six_dice_giving_money_min", value).apply();
    }

    public String getSixDiceGivingMoneyMin() {
        return preferences.getString("six_dice_giving_money_min", "");
    }

    public void setTwoDiceGivingMoneyMax(String value) {
        preferences.edit().putString("two_dice_giving_money_max", value).apply();
    }

    public String getTwoDiceGivingMoneyMax() {
        return preferences.getString("two_dice_giving_money_max", "");
    }

    public void setThreeDiceGivingMoneyMax(String value) {
        preferences.edit().putString("three_dice_giving_money_max", value).apply();
    }

    public String getThreeDiceGivingMoneyMax() {
        return preferences.getString("three_dice_giving_money_max", "");
    }

    public void setFourDiceGivingMoneyMax(String value) {
        preferences.edit().putString("four_dice_giving_money_max", value).apply();
    }

    public String getFourDiceGivingMoneyMax() {
        return preferences.getString("four_dice_giving_money_max", "");
    }

    public void setFiveDiceGivingMoneyMax(String value) {
        preferences.edit().putString("five_dice_giving_money_max", value).apply();
    }

    public String getFiveDiceGivingMoneyMax() {
        return preferences.getString("five_dice_giving_money_max", "");
    }

    public void setSixDiceGivingMoneyMax(String value) {
        preferences.edit().putString("six_dice_giving_money_max", value).apply();
    }

    public String getSixDiceGivingMoneyMax() {
        return preferences.getString("six_dice_giving_money_max", "");
    }

    public void setMobileNo(String value) {
        preferences.edit().putString("mobile_no", value).apply();
    }

    public String getMobileNo() {
        return preferences.getString("mobile_no", "");
    }

    public void setCaptchaWinValue(String value) {
        preferences.edit().putString("captcha_win_value", value).apply();
    }

    public String getCaptchaWinValue() {
        return preferences.getString("captcha_win_value", "");
    }

    public void setCaptchaLoseValue(String value) {
        preferences.edit().putString("captcha_lose_value", value).apply();
    }

    public String getCaptchaLoseValue() {
        return preferences.getString("captcha_lose_value", "");
    }

    /**
     * The video-completed flags all default to true. Until one is explicitly set false, a fresh
     * install reads as "completed".
     */
    public void setIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean("is_video_completed", value).apply();
    }

    public boolean getIsVideoCompleted() {
        return preferences.getBoolean("is_video_completed", true);
    }

    public void setTwoDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean("two_dice_is_video_completed", value).apply();
    }

    public boolean getTwoDiceIsVideoCompleted() {
        return preferences.getBoolean("two_dice_is_video_completed", true);
    }

    public void setThreeDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean("three_dice_is_video_completed", value).apply();
    }

    public boolean getThreeDiceIsVideoCompleted() {
        return preferences.getBoolean("three_dice_is_video_completed", true);
    }

    public void setFourDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean("four_dice_is_video_completed", value).apply();
    }

    public boolean getFourDiceIsVideoCompleted() {
        return preferences.getBoolean("four_dice_is_video_completed", true);
    }

    public void setFiveDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean("five_dice_is_video_completed", value).apply();
    }

    public boolean getFiveDiceIsVideoCompleted() {
        return preferences.getBoolean("five_dice_is_video_completed", true);
    }

    public void setSixDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean("six_dice_is_video_completed", value).apply();
    }

    public boolean getSixDiceIsVideoCompleted() {
        return preferences.getBoolean("six_dice_is_video_completed", true);
    }

    /**
     * The hit counters all default to 1, not 0, so an unset counter reads as one hit already made.
     */
    public void setCaptchaHitCount(int value) {
        preferences.edit().putInt("captcha_hit_count", value).apply();
    }

    public int getCaptchaHitCount() {
        return preferences.getInt("captcha_hit_count", 1);
    }

    public void setTwoDiceHitCount(int value) {
        preferences.edit().putInt("two_dice_hit_count", value).apply();
    }

    public int getTwoDiceHitCount() {
        return preferences.getInt("two_dice_hit_count", 1);
    }

    public void setThreeDiceHitCount(int value) {
        preferences.edit().putInt("three_dice_hit_count", value).apply();
    }

    public int getThreeDiceHitCount() {
        return preferences.getInt("three_dice_hit_count", 1);
    }

    public void setFourDiceHitCount(int value) {
        preferences.edit().putInt("four_dice_hit_count", value).apply();
    }

    public int getFourDiceHitCount() {
        return preferences.getInt("four_dice_hit_count", 1);
    }

    public void setFiveDiceHitCount(int value) {
        preferences.edit().putInt("five_dice_hit_count", value).apply();
    }

    public int getFiveDiceHitCount() {
        return preferences.getInt("five_dice_hit_count", 1);
    }

    public void setSixDiceHitCount(int value) {
        preferences.edit().putInt("six_dice_hit_count", value).apply();
    }

    public int getSixDiceHitCount() {
        return preferences.getInt("six_dice_hit_count", 1);
    }

    /**
     * The generic accessors share the file with the typed ones. A key such as "user_id" written
     * here is read by the typed getter too. Reading a key stored under a different type throws
     * ClassCastException.
     */
    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Defaults to false, unlike the video flags, which default to true.
     */
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setIntegerValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Defaults to 0, unlike the hit counters, which default to 1.
     */
    public int getIntegerValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" for an absent key.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }
}
