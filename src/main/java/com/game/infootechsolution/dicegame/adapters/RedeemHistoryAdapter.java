/*
 * Lists redeem requests from RedeemHistoryModel entries, one layout_redeem_history_item row each,
 * showing payment type, status, mobile number, date, transaction id, and total and GST amounts.
 * The status text and its color come from getStatusMessage. That method colors the shared
 * textViewPaymentStatus field rather than receiving the view as a parameter. getView reassigns the
 * field on each bind, so getStatusMessage must run only after getView has stored the current row's
 * status view.
 */
package com.game.infootechsolution.dicegame.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.models.RedeemHistoryModel;

import java.util.ArrayList;

public class RedeemHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the status view of the row currently being bound. It refers to the right row only
     * inside getView, between its assignment and the getStatusMessage call.
     */
    private TextView textViewPaymentStatus;
    private ArrayList<RedeemHistoryModel> listRedeemHistory;

    public RedeemHistoryAdapter(ArrayList<RedeemHistoryModel> listRedeemHistory, Context context) {
        this.listRedeemHistory = listRedeemHistory;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listRedeemHistory.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the model itself, so a caller can cast the result to RedeemHistoryModel.
        return listRedeemHistory.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.layout_redeem_history_item, viewGroup, false);
            }
        }
        if (view != null) {
            TextView tvPaymentType = view.findViewById(R.id.tv_payment_type);
            // Must be assigned before getStatusMessage runs, because that method writes its text
            // color to this field.
            textViewPaymentStatus = view.findViewById(R.id.tv_payment_status);
            TextView tvMobileNo = view.findViewById(R.id.tv_mobile_no);
            TextView tvPaymentDate = view.findViewById(R.id.tv_payment_date);
            TextView tvTxnId = view.findViewById(R.id.tv_txn_id);
            TextView tvTotalAmount = view.findViewById(R.id.tv_total_amount);
            TextView tvGstAmount = view.findViewById(R.id.tv_gst_amount);
            tvPaymentType.setText(listRedeemHistory.get(i).getPaymentType());
            // getStatusMessage sets the color as a side effect and returns the text, so this one
            // line applies both to the current row.
            textViewPaymentStatus.setText(getStatusMessage(listRedeemHistory.get(i).getPaymentStatus()));
            tvMobileNo.setText(listRedeemHistory.get(i).getMobileNo());
            tvPaymentDate.setText(listRedeemHistory.get(i).getDate());
            tvTxnId.setText(listRedeemHistory.get(i).getTxnId());
            // The total and GST values are passed as strings into rupee_sign_string and shown as
            // stored, with no parsing.
            tvTotalAmount.setText(context.getString(R.string.rupee_sign_string, listRedeemHistory.get(i).getTotalAmount()));
            tvGstAmount.setText(context.getString(R.string.rupee_sign_string, listRedeemHistory.get(i).getGstAmount()));
        }
        return view;
    }

    /**
     * Maps status codes to a label and a text color: "0" is pending in status_color, "1"
     * successful in green, "2" rejected in red, and "3" and "4" are notices in black. An unknown
     * code returns an empty string and does not touch the color, so a reused row keeps the
     * previous entry's color. A null code throws NullPointerException.
     */
    private String getStatusMessage(String paymentStatus) {
        switch (paymentStatus) {
            case "0":
                textViewPaymentStatus.setTextColor(context.getResources().getColor(R.color.status_color));
                return "PENDING";
            case "1":
                textViewPaymentStatus.setTextColor(context.getResources().getColor(R.color.green));
                return "SUCCESSFUL";
            case "2":
                textViewPaymentStatus.setTextColor(Color.RED);
                return "REJECTED";
            case "3":
                textViewPaymentStatus.setTextColor(Color.BLACK);
                return "Your Paytm KYC Not updated.";
            case "4":
                textViewPaymentStatus.setTextColor(Color.BLACK);
                return "Waiting for 5 star Rate.";
            default:
                return "";
        }
    }
}
