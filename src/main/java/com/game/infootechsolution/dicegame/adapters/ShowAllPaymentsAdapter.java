/*
 * Shows all payments in a RecyclerView that loads in pages, with a progress row as a placeholder.
 * The constructor registers a scroll listener on the given RecyclerView. When the last visible
 * position comes within visibleThreshold of the item count and no load is pending, the listener
 * calls onLoadMore and sets isLoading. A null entry in payModels is shown as a progress row
 * through getItemViewType. setLoaded must be called after each page arrives, or no further page is
 * requested.
 */
package com.game.infootechsolution.dicegame.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.R;
import com.game.infootechsolution.dicegame.interfaces.OnLoadMoreListener;
import com.game.infootechsolution.dicegame.models.RecentPayModel;
import com.game.infootechsolution.dicegame.utils.AppConstants;
import com.game.infootechsolution.dicegame.utils.CircleView;

import java.util.ArrayList;

import timber.log.Timber;

public class ShowAllPaymentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RecentPayModel> payModels;
    private Context context;
    /**
     * Refreshed from the layout manager on every scroll event; their values mean nothing between
     * events.
     */
    private int totalItemCount, lastVisibleItem;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when a load is triggered and cleared only by setLoaded, so until setLoaded is called,
     * scrolling fires no further onLoadMore.
     */
    private boolean isLoading;
    /**
     * With a threshold of 1, loading starts once the last item is visible: with 20 items and last
     * visible position 19, 20 <= 19 + 1 triggers a load.
     */
    private int visibleThreshold = 1;


    public ShowAllPaymentsAdapter(ArrayList<RecentPayModel> payModels, Context context, Activity activity, RecyclerView recyclerView) {
        this.payModels = payModels;
        this.context = context;
        // The cast throws ClassCastException unless the RecyclerView already has a
        // GridLayoutManager, so the layout manager must be set before this constructor runs.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = gridLayoutManager.getItemCount();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    Timber.d("TESTING" + "onScrolled: " + totalItemCount + "  ");
                    if (onLoadMoreListener != null) {
                        Timber.d("TESTING" + "onScrolled: " + "InLoadMore");
                        onLoadMoreListener.onLoadMore();
                    }
                    // isLoading is set even when no listener is registered, so a scroll to the end
                    // before setOnLoadMoreListener blocks loading until setLoaded is called.
                    isLoading = true;
                }
            }
        });

    }

    /**
     * May be called after construction, because the scroll listener reads this field on each
     * event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_payment_item, parent, false);
            return new ShowAllPaymentsHolder(view);
        }
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progress_bar, parent, false);
            return new ViewHolderProgressBar(view);
        }
        // Only reachable for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ShowAllPaymentsHolder) {
                ShowAllPaymentsHolder showAllPaymentsHolder = (ShowAllPaymentsHolder) holder;
                showAllPaymentsHolder.circleView.setCircleColor(AppConstants.getRandomColor());
                // A null or empty name, or an amount that is not an integer, throws inside the
                // try. The exception is logged, and the row keeps whatever it showed before.
                showAllPaymentsHolder.textViewFirstLetter.setText(payModels.get(position).getName().substring(0, 1));
                showAllPaymentsHolder.textViewName.setText(payModels.get(position).getName());
                int amount = Integer.parseInt(payModels.get(position).getAmount());
                showAllPaymentsHolder.textViewAmount.setText(context.getString(R.string.rupee_sign, amount));
            } else if (holder instanceof ViewHolderProgressBar) {
                ((ViewHolderProgressBar) holder).progressBar.setIndeterminate(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return payModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the loading row and any non-null model is a payment row. getItemCount
        // counts null entries too, so the progress row takes a position like any item.
        return payModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Call after the new page has been added, and any null loading entry removed, so the scroll
     * listener can request the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    class ShowAllPaymentsHolder extends RecyclerView.ViewHolder {

        TextView textViewAmount, textViewName, textViewFirstLetter;
        CircleView circleView;

        ShowAllPaymentsHolder(View itemView) {
            super(itemView);
            textViewAmount = itemView.findViewById(R.id.tv_recent_amount);
            textViewName = itemView.findViewById(R.id.tv_amount_name);
            textViewFirstLetter = itemView.findViewById(R.id.tv_name_first);
            circleView = itemView.findViewById(R.id.view_circle);
        }
    }

    /**
     * Holds a loading row's progress bar; binding only switches it to indeterminate mode.
     */
    class ViewHolderProgressBar extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        ViewHolderProgressBar(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
