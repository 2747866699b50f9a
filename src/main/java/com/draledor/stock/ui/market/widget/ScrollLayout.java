/*
 * A NestedScrollableLayout whose scrollTo can be switched off. While canScroll is false, every
 * scrollTo call is dropped and the scroll position stays where it was. Touch events are passed to
 * the base class unchanged.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.draledor.controls.scrollable.NestedScrollableLayout;

public class ScrollLayout extends NestedScrollableLayout {
    /**
     * Defaults to true, so the layout scrolls normally until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (canScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
