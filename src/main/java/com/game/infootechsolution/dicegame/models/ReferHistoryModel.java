package com.game.infootechsolution.dicegame.models;

/**
 * One referral: who used the refer code, its redeem status ("1" redeemable, "2" redeemed), the
 * points it earned and the referred user's id.
 */
public class ReferHistoryModel {
    /**
     * The redeem status stays a string, "1" or "2", while the points are an int.
     */
    private String referUsedBy;
    private String isRedeemed;
    private int pointEarn;
    private String referralUserId;

    public String getReferUsedBy() {
        return referUsedBy;
    }

    public void setReferUsedBy(String referUsedBy) {
        this.referUsedBy = referUsedBy;
    }

    public String getIsRedeemed() {
        return isRedeemed;
    }

    public void setIsRedeemed(String isRedeemed) {
        this.isRedeemed = isRedeemed;
    }

    public int getPointEarn() {
        return pointEarn;
    }

    public void setPointEarn(int pointEarn) {
        this.pointEarn = pointEarn;
    }

    public void setReferralUserId(String referralUserId) {
        this.referralUserId = referralUserId;
    }
}
