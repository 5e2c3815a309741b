/*
 * Persists the dice game's settings and user data as key-value pairs in one private
 * SharedPreferences file named by AppConstants. Each typed getter and setter pair reads or writes
 * one fixed AppConstants key. Those keys hold integer Min and Max Low and High values and string
 * GivingMoney limits for each dice count from two to six, along with user id, mobile number,
 * referral code and token strings, captcha values, video flags and hit counters. The generic
 * set/get methods at the end take any key and use the same file, so they can read or overwrite
 * values owned by the named methods. Each setter opens its own editor and calls apply, so several
 * related values are never written as one batch.
 */
package com.game.infootechsolution.dicegame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Single handle used by every accessor. Context.getSharedPreferences returns the same instance
     * for the same name within a process, so separate PrefManager objects see each other's writes
     * at once.
     */
    private SharedPreferences preferences;

    public PrefManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. The context is used only here and
        // is not stored in a field.
        preferences = context.getSharedPreferences(AppConstants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background. A getter
     * called right after sees the new value even before it is saved, and a disk write error is not
     * reported to the caller.
     */
    public void setTwoDiceMinLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_TWO_DICE_MIN_LOW_VALUE, value).apply();
    }

    /**
     * Returns 0 when the key was never written. If the key holds a value of another type, for
     * example a string written through setStringValue, SharedPreferences throws
     * ClassCastException.
     */
    public int getTwoDiceMinLowValue() {
        return preferences.getInt(AppConstants.PREF_TWO_DICE_MIN_LOW_VALUE, 0);
    }

    public void setTwoDiceMinHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_TWO_DICE_MIN_HIGH_VALUE, value).apply();
    }

    public int getTwoDiceMinHighValue() {
        return preferences.getInt(AppConstants.PREF_TWO_DICE_MIN_HIGH_VALUE, 0);
    }

    public void setThreeDiceMinLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_THREE_DICE_MIN_LOW_VALUE, value).apply();
    }

    public int getThreeDiceMinLowValue() {
        return preferences.getInt(AppConstants.PREF_THREE_DICE_MIN_LOW_VALUE, 0);
    }

    public void setThreeDiceMinHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_THREE_DICE_MIN_HIGH_VALUE, value).apply();
    }

    public int getThreeDiceMinHighValue() {
        return preferences.getInt(AppConstants.PREF_THREE_DICE_MIN_HIGH_VALUE, 0);
    }

    /**
     * The four-, five- and six-dice keys follow the same pattern. A dice count outside two to six
     * has no accessor here.
     */
    public void setFourDiceMinLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FOUR_DICE_MIN_LOW_VALUE, value).apply();
    }

    public int getFourDiceMinLowValue() {
        return preferences.getInt(AppConstants.PREF_FOUR_DICE_MIN_LOW_VALUE, 0);
    }

    public void setFourDiceMinHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FOUR_DICE_MIN_HIGH_VALUE, value).apply();
    }

    public int getFourDiceMinHighValue() {
        return preferences.getInt(AppConstants.PREF_FOUR_DICE_MIN_HIGH_VALUE, 0);
    }

    public void setFiveDiceMinLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FIVE_DICE_MIN_LOW_VALUE, value).apply();
    }

    public int getFiveDiceMinLowValue() {
        return preferences.getInt(AppConstants.PREF_FIVE_DICE_MIN_LOW_VALUE, 0);
    }

    public void setFiveDiceMinHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FIVE_DICE_MIN_HIGH_VALUE, value).apply();
    }

    public int getFiveDiceMinHighValue() {
        return preferences.getInt(AppConstants.PREF_FIVE_DICE_MIN_HIGH_VALUE, 0);
    }

    public void setSixDiceMinLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_SIX_DICE_MIN_LOW_VALUE, value).apply();
    }

    public int getSixDiceMinLowValue() {
        return preferences.getInt(AppConstants.PREF_SIX_DICE_MIN_LOW_VALUE, 0);
    }

    public void setSixDiceMinHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_SIX_DICE_MIN_HIGH_VALUE, value).apply();
    }

    public int getSixDiceMinHighValue() {
        return preferences.getInt(AppConstants.PREF_SIX_DICE_MIN_HIGH_VALUE, 0);
    }

    /**
     * The Max group mirrors the Min group above key for key, with the same 0 default. Nothing in
     * this class compares a Max value with its matching Min value.
     */
    public void setTwoDiceMaxLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_TWO_DICE_MAX_LOW_VALUE, value).apply();
    }

    public int getTwoDiceMaxLowValue() {
        return preferences.getInt(AppConstants.PREF_TWO_DICE_MAX_LOW_VALUE, 0);
    }

    public void setTwoDiceMaxHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_TWO_DICE_MAX_HIGH_VALUE, value).apply();
    }

    public int getTwoDiceMaxHighValue() {
        return preferences.getInt(AppConstants.PREF_TWO_DICE_MAX_HIGH_VALUE, 0);
    }

    public void setThreeDiceMaxLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_THREE_DICE_MAX_LOW_VALUE, value).apply();
    }

    public int getThreeDiceMaxLowValue() {
        return preferences.getInt(AppConstants.PREF_THREE_DICE_MAX_LOW_VALUE, 0);
    }

    public void setThreeDiceMaxHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_THREE_DICE_MAX_HIGH_VALUE, value).apply();
    }

    public int getThreeDiceMaxHighValue() {
        return preferences.getInt(AppConstants.PREF_THREE_DICE_MAX_HIGH_VALUE, 0);
    }

    public void setFourDiceMaxLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FOUR_DICE_MAX_LOW_VALUE, value).apply();
    }

    public int getFourDiceMaxLowValue() {
        return preferences.getInt(AppConstants.PREF_FOUR_DICE_MAX_LOW_VALUE, 0);
    }

    public void setFourDiceMaxHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FOUR_DICE_MAX_HIGH_VALUE, value).apply();
    }

    public int getFourDiceMaxHighValue() {
        return preferences.getInt(AppConstants.PREF_FOUR_DICE_MAX_HIGH_VALUE, 0);
    }

    public void setFiveDiceMaxLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FIVE_DICE_MAX_LOW_VALUE, value).apply();
    }

    public int getFiveDiceMaxLowValue() {
        return preferences.getInt(AppConstants.PREF_FIVE_DICE_MAX_LOW_VALUE, 0);
    }

    public void setFiveDiceMaxHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_FIVE_DICE_MAX_HIGH_VALUE, value).apply();
    }

    public int getFiveDiceMaxHighValue() {
        return preferences.getInt(AppConstants.PREF_FIVE_DICE_MAX_HIGH_VALUE, 0);
    }

    public void setSixDiceMaxLowValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_SIX_DICE_MAX_LOW_VALUE, value).apply();
    }

    public int getSixDiceMaxLowValue() {
        return preferences.getInt(AppConstants.PREF_SIX_DICE_MAX_LOW_VALUE, 0);
    }

    public void setSixDiceMaxHighValue(int value) {
        preferences.edit().putInt(AppConstants.PREF_SIX_DICE_MAX_HIGH_VALUE, value).apply();
    }

    public int getSixDiceMaxHighValue() {
        return preferences.getInt(AppConstants.PREF_SIX_DICE_MAX_HIGH_VALUE, 0);
    }

    /**
     * Token and referral code are plain strings. Passing null to putString removes the key, so the
     * getter then returns "".
     */
    public void setFirebaseToken(String value) {
        preferences.edit().putString(AppConstants.FIREBASE_TOKEN, value).apply();
    }

    public void setReferCode(String value) {
        preferences.edit().putString(AppConstants.MY_REFERRAL_CODE, value).apply();
    }

    public String getReferCode() {
        return preferences.getString(AppConstants.MY_REFERRAL_CODE, "");
    }

    public String getFirebaseToken() {
        return preferences.getString(AppConstants.FIREBASE_TOKEN, "");
    }

    public void setUserId(String value) {
        preferences.edit().putString(AppConstants.USER_ID, value).apply();
    }

    public String getUserId() {
        return preferences.getString(AppConstants.USER_ID, "");
    }

    /**
     * Takes no argument and always stores "" under WIN_MONEY_VALUE. Afterwards getWinMoneyValue
     * returns "" whether or not a value was written before.
     */
    public void setWinMoneyValue() {
        preferences.edit().putString(AppConstants.WIN_MONEY_VALUE, "").apply();
    }

    public String getWinMoneyValue() {
        return preferences.getString(AppConstants.WIN_MONEY_VALUE, "");
    }

    /**
     * Works like setWinMoneyValue, but for the lose key.
     */
    public void setLoseMoneyValue() {
        preferences.edit().putString(AppConstants.LOSE_MONEY_VALUE, "").apply();
    }

    public String getLoseMoneyValue() {
        return preferences.getString(AppConstants.LOSE_MONEY_VALUE, "");
    }

    /**
     * One-way flag that stores true and takes no argument. Within this class, only setBooleanValue
     * with the same key can set it back to false.
     */
    public void setIsFirstTimeLaunch() {
        preferences.edit().putBoolean(AppConstants.IS_FIRST_TIME_LAUNCH, true).apply();
    }

    /**
     * Returns false until setIsFirstTimeLaunch runs. ScheduledNotificationJob opens HomeActivity
     * when this is true and LoginActivity otherwise.
     */
    public boolean getIsFirstTimeLaunch() {
        return preferences.getBoolean(AppConstants.IS_FIRST_TIME_LAUNCH, false);
    }

    /**
     * Money limits are kept as strings, not ints, and default to "". A caller that converts one
     * with Integer.parseInt must handle that default, which throws NumberFormatException.
     */
    public void setTwoDiceGivingMoneyMin(String value) {
        preferences.edit().putString(AppConstants.TWO_DICE_GIVING_MONEY_MIN, value).apply();
    }

    public String getTwoDiceGivingMoneyMin() {
        return preferences.getString(AppConstants.TWO_DICE_GIVING_MONEY_MIN, "");
    }

    public void setThreeDiceGivingMoneyMin(String value) {
        preferences.edit().putString(AppConstants.THREE_DICE_GIVING_MONEY_MIN, value).apply();
    }

    public String getThreeDiceGivingMoneyMin() {
        return preferences.getString(AppConstants.THREE_DICE_GIVING_MONEY_MIN, "");
    }

    public void setFourDiceGivingMoneyMin(String value) {
        preferences.edit().putString(AppConstants.FOUR_DICE_GIVING_MONEY_MIN, value).apply();
    }

    public String getFourDiceGivingMoneyMin() {
        return preferences.getString(AppConstants.FOUR_DICE_GIVING_MONEY_MIN, "");
    }

    public void setFiveDiceGivingMoneyMin(String value) {
        preferences.edit().putString(AppConstants.FIVE_DICE_GIVING_MONEY_MIN, value).apply();
    }

    public String getFiveDiceGivingMoneyMin() {
        return preferences.getString(AppConstants.FIVE_DICE_GIVING_MONEY_MIN, "");
    }

    public void setSixDiceGivingMoneyMin(String value) {
        preferences.edit().putString(AppConstants.SIX_DICE_GIVING_MONEY_MIN, value).apply();
    }

    public String getSixDiceGivingMoneyMin() {
        return preferences.getString(AppConstants.SIX_DICE_GIVING_MONEY_MIN, "");
    }

    /**
     * Max counterparts of the GivingMoneyMin strings, with one key per dice count from two to six.
     */
    public void setTwoDiceGivingMoneyMax(String value) {
        preferences.edit().putString(AppConstants.TWO_DICE_GIVING_MONEY_MAX, value).apply();
    }

    public String getTwoDiceGivingMoneyMax() {
        return preferences.getString(AppConstants.TWO_DICE_GIVING_MONEY_MAX, "");
    }

    public void setThreeDiceGivingMoneyMax(String value) {
        preferences.edit().putString(AppConstants.THREE_DICE_GIVING_MONEY_MAX, value).apply();
    }

    public String getThreeDiceGivingMoneyMax() {
        return preferences.getString(AppConstants.THREE_DICE_GIVING_MONEY_MAX, "");
    }

    public void setFourDiceGivingMoneyMax(String value) {
        preferences.edit().putString(AppConstants.FOUR_DICE_GIVING_MONEY_MAX, value).apply();
    }

    public String getFourDiceGivingMoneyMax() {
        return preferences.getString(AppConstants.FOUR_DICE_GIVING_MONEY_MAX, "");
    }

    public void setFiveDiceGivingMoneyMax(String value) {
        preferences.edit().putString(AppConstants.FIVE_DICE_GIVING_MONEY_MAX, value).apply();
    }

    public String getFiveDiceGivingMoneyMax() {
        return preferences.getString(AppConstants.FIVE_DICE_GIVING_MONEY_MAX, "");
    }

    public void setSixDiceGivingMoneyMax(String value) {
        preferences.edit().putString(AppConstants.SIX_DICE_GIVING_MONEY_MAX, value).apply();
    }

    public String getSixDiceGivingMoneyMax() {
        return preferences.getString(AppConstants.SIX_DICE_GIVING_MONEY_MAX, "");
    }

    /**
     * Stored exactly as given, with no format check.
     */
    public void setMobileNo(String value) {
        preferences.edit().putString(AppConstants.MOBILE_NO, value).apply();
    }

    public String getMobileNo() {
        return preferences.getString(AppConstants.MOBILE_NO, "");
    }

    /**
     * Captcha win and lose values are strings with a "" default, like the dice money limits.
     */
    public void setCaptchaWinValue(String value) {
        preferences.edit().putString(AppConstants.CAPTCHA_WIN_VALUE, value).apply();
    }

    public String getCaptchaWinValue() {
        return preferences.getString(AppConstants.CAPTCHA_WIN_VALUE, "");
    }

    public void setCaptchaLoseValue(String value) {
        preferences.edit().putString(AppConstants.CAPTCHA_LOSE_VALUE, value).apply();
    }

    public String getCaptchaLoseValue() {
        return preferences.getString(AppConstants.CAPTCHA_LOSE_VALUE, "");
    }

    public void setIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean(AppConstants.IS_VIDEO_COMPLETED, value).apply();
    }

    /**
     * Defaults to true, unlike getIsFirstTimeLaunch and getBooleanValue. A fresh install therefore
     * reads as completed until false is written.
     */
    public boolean getIsVideoCompleted() {
        return preferences.getBoolean(AppConstants.IS_VIDEO_COMPLETED, true);
    }

    /**
     * Each dice count keeps its own video key, and all of them default to true. Writing one leaves
     * the others and the general flag unchanged.
     */
    public void setTwoDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean(AppConstants.TWO_DICE_IS_VIDEO_COMPLETED, value).apply();
    }

    public boolean getTwoDiceIsVideoCompleted() {
        return preferences.getBoolean(AppConstants.TWO_DICE_IS_VIDEO_COMPLETED, true);
    }

    public void setThreeDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean(AppConstants.THREE_DICE_IS_VIDEO_COMPLETED, value).apply();
    }

    public boolean getThreeDiceIsVideoCompleted() {
        return preferences.getBoolean(AppConstants.THREE_DICE_IS_VIDEO_COMPLETED, true);
    }

    public void setFourDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean(AppConstants.FOUR_DICE_IS_VIDEO_COMPLETED, value).apply();
    }

    public boolean getFourDiceIsVideoCompleted() {
        return preferences.getBoolean(AppConstants.FOUR_DICE_IS_VIDEO_COMPLETED, true);
    }

    public void setFiveDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean(AppConstants.FIVE_DICE_IS_VIDEO_COMPLETED, value).apply();
    }

    public boolean getFiveDiceIsVideoCompleted() {
        return preferences.getBoolean(AppConstants.FIVE_DICE_IS_VIDEO_COMPLETED, true);
    }

    public void setSixDiceIsVideoCompleted(boolean value) {
        preferences.edit().putBoolean(AppConstants.SIX_DICE_IS_VIDEO_COMPLETED, value).apply();
    }

    public boolean getSixDiceIsVideoCompleted() {
        return preferences.getBoolean(AppConstants.SIX_DICE_IS_VIDEO_COMPLETED, true);
    }

    public void setCaptchaHitCount(int value) {
        preferences.edit().putInt(AppConstants.CAPTCHA_HIT_COUNT, value).apply();
    }

    /**
     * Hit counters default to 1, not 0. A caller that reads a never-written counter and adds 1
     * stores 2 on its first write.
     */
    public int getCaptchaHitCount() {
        return preferences.getInt(AppConstants.CAPTCHA_HIT_COUNT, 1);
    }

    /**
     * Each dice count has its own counter, independent of the captcha counter and of the others.
     * The setter stores the given value as is, so any increment is the caller's own
     * read-then-write and is not atomic across threads.
     */
    public void setTwoDiceHitCount(int value) {
        preferences.edit().putInt(AppConstants.TWO_DICE_HIT_COUNT, value).apply();
    }

    public int getTwoDiceHitCount() {
        return preferences.getInt(AppConstants.TWO_DICE_HIT_COUNT, 1);
    }

    public void setThreeDiceHitCount(int value) {
        preferences.edit().putInt(AppConstants.THREE_DICE_HIT_COUNT, value).apply();
    }

    public int getThreeDiceHitCount() {
        return preferences.getInt(AppConstants.THREE_DICE_HIT_COUNT, 1);
    }

    public void setFourDiceHitCount(int value) {
        preferences.edit().putInt(AppConstants.FOUR_DICE_HIT_COUNT, value).apply();
    }

    public int getFourDiceHitCount() {
        return preferences.getInt(AppConstants.FOUR_DICE_HIT_COUNT, 1);
    }

    public void setFiveDiceHitCount(int value) {
        preferences.edit().putInt(AppConstants.FIVE_DICE_HIT_COUNT, value).apply();
    }

    public int getFiveDiceHitCount() {
        return preferences.getInt(AppConstants.FIVE_DICE_HIT_COUNT, 1);
    }

    public void setSixDiceHitCount(int value) {
        preferences.edit().putInt(AppConstants.SIX_DICE_HIT_COUNT, value).apply();
    }

    public int getSixDiceHitCount() {
        return preferences.getInt(AppConstants.SIX_DICE_HIT_COUNT, 1);
    }

    /**
     * These generic accessors write to the same file as the named ones. Writing an AppConstants
     * key used above with a different type makes that key's typed getter throw ClassCastException.
     */
    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Defaults to false, matching getIsFirstTimeLaunch but not the video flags.
     */
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setIntegerValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Defaults to 0, so reading a hit-count key through this method returns 0 where
     * getTwoDiceHitCount and its siblings return 1.
     */
    public int getIntegerValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Defaults to "", the same as the named string getters.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }
}
