/*
 * A skinnable horizontal scroll view that adds no behaviour of its own, since its scroll hook only
 * forwards to the base class and its listener accessors hold nothing.
 */
package com.draledor.controls.scroll;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinHorizontalScrollView;

public class CustomHorizontalScrollView extends SkinHorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollChangeListener {
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public OnScrollChangeListener getScrollChangeListener() {
        // Returns null whatever was passed to the setter, which stores nothing.
        return null;
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
    }

}
