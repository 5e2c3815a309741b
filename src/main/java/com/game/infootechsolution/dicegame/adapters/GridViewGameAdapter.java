/*
 * Fills a game-selection grid with seven tiles. Each tile is a layout_list_item view that shows
 * images[i] and titles[i]. The first five tiles are the dice variants from two to six dice,
 * followed by a captcha tile and a further-earning tile. getItem and getItemId return only the
 * position, so any click handling depends on the order of these arrays.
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

public class GridViewGameAdapter extends BaseAdapter {
    /**
     * Seven drawables; a tile's index here is the value a click handler receives from getItem or
     * getItemId.
     */
    private int[] images = new int[]{
            R.drawable.two_dice_game,
            R.drawable.three_dice_game,
            R.drawable.four_dice_game,
            R.drawable.five_dice_game,
            R.drawable.six_dice_game,
            R.drawable.captcha_icon,
            R.drawable.dollar};

    private String[] titles = new String[]{
            "Two Dice",
            "Three Dice",
            "Four Dice",
            "Five Dice",
            "Six Dice",
            "Fill Captcha & Earn",
            "More Earning Game"};

    private Context context;

    public GridViewGameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from images alone. titles is read with the same i, so if titles were
        // shorter, getView would throw ArrayIndexOutOfBoundsException.
        return images.length;
    }

    @Override
    public Object getItem(int i) {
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
            // The image and the label are both reset on every bind, so a recycled tile cannot keep
            // another game's icon.
            imageView.setImageResource(images[i]);
            TextView textView = view.findViewById(R.id.tv_main);
            textView.setText(titles[i]);
        }
        return view;
    }
}
