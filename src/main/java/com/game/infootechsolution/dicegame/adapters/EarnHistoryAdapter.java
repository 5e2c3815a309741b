/*
 * Binds a list of ReferHistoryModel entries into list-view rows, one inflated
 * activity_earn_history_item row per entry. getView reads the entry at the row's position on each
 * bind and shows who used the referral, the points earned formatted through the rupee_sign string,
 * and a redeem marker image. The adapter keeps a reference to the caller's list, so changes to
 * that same list object appear the next time the list view rebinds its rows.
 */
package com.game.infootechsolution.dicegame.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.models.ReferHistoryModel;

import java.util.ArrayList;

public class EarnHistoryAdapter extends BaseAdapter {
    /**
     * The caller's list, stored as given; getCount and getView read it on every call.
     */
    private ArrayList<ReferHistoryModel> historyModels;
    private Context context;

    public EarnHistoryAdapter(ArrayList<ReferHistoryModel> historyModels, Context context) {
        this.historyModels = historyModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return historyModels.isEmpty() && historyModels == null ? 1 : historyModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, so every field is set again below.
        if (view == null) {
            // A row is inflated only when there is no recycled view to reuse. Passing attachToRoot
            // false lets the list view add the row itself, while the parent still supplies the
            // layout params.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.activity_earn_history_item, viewGroup, false);
            }
        }
        if (view != null) {
            TextView tvRefer = view.findViewById(R.id.tv_refer);
            TextView tvReferEarn = view.findViewById(R.id.tv_refer_earn);
            ImageView ivRedeemStatus = view.findViewById(R.id.iv_redeem_status);
            if (!historyModels.isEmpty() || historyModels != null) {
                tvRefer.setText(historyModels.get(i).getReferUsedBy());
                // getPointEarn's value is passed as the format argument of rupee_sign, so its type
                // must match that string's placeholder.
                tvReferEarn.setText(context.getString(R.string.rupee_sign,historyModels.get(i).getPointEarn()));
                // The marker is set on every bind, so a reused row never keeps it from a previous
                // item. A null redeem value throws here.
                if (historyModels.get(i).getIsRedeemed().equals("2")) {
                    // Only the exact string "2" shows the marker; any other value, such as "0" or
                    // "1", hides it.
                    ivRedeemStatus.setVisibility(View.VISIBLE);
                } else {
                    ivRedeemStatus.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }
}
