/*
 * Holds one redeem request's payment type, status, mobile number, date, txnId, total amount and
 * gst amount as plain strings. Each field has a getter and a setter, with no checks.
 */
package com.game.infootechsolution.dicegame.models;

/**
 * One redeem request of the redeem history.
 */
public class RedeemHistoryModel {
    private String paymentType;
    private String paymentStatus;
    private String mobileNo;
    private String date;
    private String txnId;
    /**
     * Amounts are kept as the text they were set with. Nothing here parses, rounds or validates
     * them, so arithmetic on them needs a conversion first.
     */
    private String totalAmount;
    private String gstAmount;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(String gstAmount) {
        this.gstAmount = gstAmount;
    }
}
