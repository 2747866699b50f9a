/*
 * Extends RecyclerView with page snapping and reports which item a scroll settled on. Each time
 * scrolling stops, it reads the first completely visible item from a LinearLayoutManager. It
 * compares that item with currentPosition, stores it, and passes the old and new positions to
 * every registered listener. getCurrentPosition reads the same field.
 */
package com.draledor.stock.ui.market.fragment.capital;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages: a scroll settles on one item (a PagerSnapHelper), and the listeners are told when the
 * settled item changes. The finance sheets page their period columns with it (NotiRecyclerViewPager).
 */
public class RecyclerViewPager extends RecyclerView {
    /**
     * Listeners are only ever added, never removed.
     */
    private final List<OnPageChangedListener> pageListeners = new ArrayList<>();
    /**
     * Starts at 0, so settling on item 0 after the view is created reports nothing.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The other constructors chain here, so each instance gets exactly one snap helper.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a finished scroll is checked, and only with a LinearLayoutManager; any other layout
        // manager never reports a page change.
        if (state != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // NO_POSITION comes back when no item is wholly visible, for instance when items are wider
        // than the pager; such a stop is ignored. Settling on the same item again is ignored as
        // well.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int old = currentPosition;
        currentPosition = position;
        // Iterating a copy lets a listener add listeners during the callback. For example,
        // settling on item 2 from item 0 calls onPageChanged(0, 2).
        for (OnPageChangedListener listener : new ArrayList<>(pageListeners)) {
            listener.onPageChanged(old, position);
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }
}
