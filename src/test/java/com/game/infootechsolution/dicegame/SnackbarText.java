/*
 * Walks the activity's view tree from the decor view down and returns the text of the first view
 * with the support library's snackbar_text id, or null when no such view is attached.
 */
package com.game.infootechsolution.dicegame;

import android.app.Activity;
import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the text of the snackbar shown last in an activity. */
final class SnackbarText {
    private SnackbarText() {
    }

    static String latest(Activity activity) {
        TextView text = find(activity.getWindow().getDecorView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view) {
        if (view.getId() == R.id.snackbar_text) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are scanned from last to first, so when several match, the one added last
            // to its parent wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
