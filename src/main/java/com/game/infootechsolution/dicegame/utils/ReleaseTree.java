/*
 * Timber tree that discards every message and throwable passed to it.
 */
package com.game.infootechsolution.dicegame.utils;

import android.support.annotation.NonNull;

import timber.log.Timber;

public class ReleaseTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
        return;
    }
}
