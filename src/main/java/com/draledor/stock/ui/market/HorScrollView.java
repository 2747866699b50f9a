/*
 * Listeners are kept in a list and can only be added. On every scroll change the view first does
 * its own handling, then calls each listener in the order it was added.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroll view that reports each scroll position to its listeners, so rows can follow a
 * header row's scrolling.
 */
public class HorScrollView extends HorizontalScrollView {
    /**
     * Adding the same listener twice makes it called twice per change.
     */
    private final List<OnScrollChangedListener> listeners = new ArrayList<>();

    public HorScrollView(Context context) {
        super(context);
    }

    public HorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // l and oldl are the new and previous horizontal offsets; the super call runs before any
        // listener.
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
