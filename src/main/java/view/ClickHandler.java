package view;

import android.view.View;

/**
 * Handles a click on a list item view (ItemClickListener passes its listener and the view).
 */
interface ClickHandler {
    void handleClick(Object source, View view);
}
