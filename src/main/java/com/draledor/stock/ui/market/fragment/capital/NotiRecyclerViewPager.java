/*
 * Horizontal pager that rebroadcasts every scroll delta it receives to registered listeners, so
 * one pager can drive others in step. Listeners sit in a ScrollObserver and are called in the
 * order they were added, from onScrolled and before the superclass handles the scroll. It also
 * asks its parent not to intercept touches, so a vertical scroll container above it does not take
 * over horizontal drags.
 */
package com.draledor.stock.ui.market.fragment.capital;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class NotiRecyclerViewPager extends RecyclerViewPager {
    ScrollObserver mScrollViewObserver = new ScrollObserver();

    public NotiRecyclerViewPager(Context context) {
        super(context);
    }

    public NotiRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotiRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void AddOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mScrollViewObserver.addListener(onScrollChangedListener);
    }

    public void RemoveOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mScrollViewObserver.removeListener(onScrollChangedListener);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Done on every dispatched event, so the parent stays blocked for the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);

    }
    @Override
    public void onScrolled(int dx, int dy) {
        // Listeners get the delta before the superclass's onScrolled runs.
        if (null != mScrollViewObserver) mScrollViewObserver.dispatchScrolled(dx, dy);

        super.onScrolled(dx, dy);
    }

    public interface OnScrollChangedListener {
        void onScrolled2(int dx, int dy);
    }

    public static class ScrollObserver {
        /**
         * Duplicates are allowed, so a listener added twice is called twice per scroll; null
         * entries are skipped when dispatching.
         */
        List<OnScrollChangedListener> listeners = new ArrayList<>();

        public void addListener(OnScrollChangedListener onScrollChangedListener) {
            listeners.add(onScrollChangedListener);
        }

        public void dispatchScrolled(int dx, int dy) {
            if (null == listeners || listeners.size() == 0) {
                return;
            }

            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null)
                    listeners.get(i).onScrolled2(dx, dy);
            }

        }

        /**
         * Removes only the first matching entry.
         */
        public void removeListener(OnScrollChangedListener dx) {
            listeners.remove(dx);
        }
    }
}
