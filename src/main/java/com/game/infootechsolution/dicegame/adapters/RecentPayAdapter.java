/*
 * Drives a RecyclerView of recent payments, one recent_pay_layout row per RecentPayModel. The view
 * holder looks up its four views once when it is created. onBindViewHolder then fills them for
 * each position with a circle color from AppConstants.getRandomColor, the name's first letter, the
 * full name, and the amount parsed as an int and formatted through rupee_sign. Any exception
 * during binding is caught and logged, so a bad entry leaves its row partly filled rather than
 * crashing the list.
 */
package com.game.infootechsolution.dicegame.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.models.RecentPayModel;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.CircleView;

import java.util.ArrayList;

public class RecentPayAdapter extends RecyclerView.Adapter<RecentPayAdapter.RecentPayViewHolder> {
    private ArrayList<RecentPayModel> payModels;
    private Context context;

    public RecentPayAdapter(ArrayList<RecentPayModel> payModels, Context context) {
        this.payModels = payModels;
        this.context = context;
    }

    @NonNull @Override
    public RecentPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_pay_layout,parent,false);
        return new RecentPayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentPayViewHolder holder, int position) {
        try {
            // The color is fetched again on each bind and is not stored with the item.
            holder.circleView.setCircleColor(AppConstants.getRandomColor());
            // An empty name makes substring(0, 1) throw StringIndexOutOfBoundsException, and a
            // null name throws NullPointerException. Both go to the catch below, so the rest of
            // the row keeps its previous contents.
            holder.textViewFirstLetter.setText(payModels.get(position).getName().substring(0,1));
            holder.textViewName.setText(payModels.get(position).getName());
            // The amount string must be a whole number: "150" works, but "150.50" throws
            // NumberFormatException, which is caught below and leaves the old amount text.
            int amount = Integer.parseInt(payModels.get(position).getAmount());
            holder.textViewAmount.setText(context.getString(R.string.rupee_sign, amount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return payModels.size();
    }

    /**
     * Caches the row's views so findViewById runs once per created row, not on every bind.
     */
    class RecentPayViewHolder extends RecyclerView.ViewHolder{
        TextView textViewAmount,textViewName,textViewFirstLetter ;
        CircleView circleView;

        RecentPayViewHolder(View itemView) {
            super(itemView);
            textViewAmount = itemView.findViewById(R.id.tv_recent_amount);
            textViewName = itemView.findViewById(R.id.tv_amount_name);
            textViewFirstLetter = itemView.findViewById(R.id.tv_name_first);
            circleView = itemView.findViewById(R.id.view_circle);
        }
    }
}
