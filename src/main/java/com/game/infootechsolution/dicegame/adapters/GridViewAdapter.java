/*
 * Supplies the fixed tiles of a grid menu: each position pairs a drawable from images with the
 * label at the same index in titles, bound into a layout_list_item view. getCount uses the length
 * of images, so both arrays must stay the same length and in the same order. Otherwise a title
 * lands on the wrong icon, or titles[i] throws. getItem and getItemId both return the position, so
 * a click handler has only the index to choose an action.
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

public class GridViewAdapter extends BaseAdapter {
    /**
     * Index order here is the grid order: position 0 is the first tile.
     */
    private int[] images = new int[]{
            R.drawable.dice_game,
            R.drawable.redeem,
            R.drawable.dollar,
            R.drawable.chat_with_us,
            R.drawable.earn_history,
            R.drawable.rate_app,
            R.drawable.captcha_icon,
            R.drawable.notice_icon,
            R.drawable.share_image,
            R.drawable.network_icon,
            R.drawable.all_image};

    /**
     * Parallel to images: entry i labels images[i], and there are eleven entries for the eleven
     * drawables.
     */
    private String[] titles = new String[]{
            "Game",
            "Redeem",
            "More Earning Game",
            "Chat With Us",
            "Earn Details",
            "Rate App",
            "Fill Captcha & Earn",
            "Notice",
            "Share & Earn",
            "Network",
            "All Apps"};

    private Context context;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself, not a model object.
        return i;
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
                view = layoutInflater.inflate(R.layout.layout_list_item, viewGroup, false);
            }
        }
        if (view != null) {
            ImageView imageView = view.findViewById(R.id.image_view_main);
            // The image and the text are both set on every bind, so a recycled tile never shows
            // the previous tile's content.
            imageView.setImageResource(images[i]);
            TextView textView = view.findViewById(R.id.tv_main);
            textView.setText(titles[i]);
        }
        return view;
    }
}
