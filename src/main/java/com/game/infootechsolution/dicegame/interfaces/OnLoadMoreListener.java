package com.game.infootechsolution.dicegame.interfaces;

/**
 * Asked for the next page when a paged list is scrolled near its end.
 */
public interface OnLoadMoreListener {
    /**
     * This is called from a scroll callback, so the list must not be changed directly here.
     */
    void onLoadMore();
}
