package view;

import android.view.View;

/**
 * Handles a click on a list item view (ItemClickListener hands it the view, with no source).
 */
interface ClickHandler {
    void handleClick(Object source, View view);
}
