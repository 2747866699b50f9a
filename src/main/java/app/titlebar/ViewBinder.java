package app.titlebar;

import android.view.View;

/**
 * Base view binder class
 *
 */
public abstract class ViewBinder {
    protected View view;

    public ViewBinder(View view) {
        this.view = view;
    }

    /**
     * Updates background, text and text color of the view
     */
    public void bind() {

        // With a null view bind returns at once, and none of the three update hooks is called.
        if(view == null) {
            return;
        }

        updateBackground();
        updateText();
        updateTextColor();
    }

    /**
     * Must update drawable
     */
    protected abstract void updateBackground();

    protected abstract void updateTextColor();

    protected abstract void updateText();
}
