/*
 * A skinnable scroll view that will not pass focus down to its children when focus is requested
 * through it.
 */
package com.draledor.controls.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatScrollView;

public class FocusScrollView extends SkinCompatScrollView {
    public FocusScrollView(Context context) {
        super(context);
    }

    public FocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returning false reports that no descendant took focus.
        return false;
    }
}
