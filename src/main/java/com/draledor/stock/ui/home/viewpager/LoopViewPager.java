package com.draledor.stock.ui.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager: while looping is on it moves to the next page every few seconds and wraps from the
 * last page to the first; swiping can be turned off; every touch is handed to a listener first
 * (banners pause looping while a finger is down).
 */
public class LoopViewPager extends ViewPager {
    private static final long LOOP_INTERVAL_MS = 4000;

    private boolean looping;
    private boolean scrollable = true;
    private boolean boundaryCaching;
    private OnDispatchTouchEventListener dispatchTouchEventListener;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (!looping) {
                return;
            }
            showNextPage();
            postDelayed(this, LOOP_INTERVAL_MS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns auto-looping on or off; the first move comes after one interval. */
    public void setLooperPic(boolean looper) {
        setLooperPic(looper, false);
    }

    /** Turns auto-looping on or off; with immediately, looping starts by moving one page now. */
    public void setLooperPic(boolean looper, boolean immediately) {
        looping = looper;
        removeCallbacks(loopTask);
        if (!looper) {
            return;
        }
        if (immediately) {
            showNextPage();
        }
        postDelayed(loopTask, LOOP_INTERVAL_MS);
    }

    private void showNextPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    /** When false, the pager ignores swipes (a single banner). */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Keeps the pages at both ends built, so wrapping from the last page to the first does not flash. */
    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
        PagerAdapter adapter = getAdapter();
        if (boundaryCaching && adapter != null && adapter.getCount() > getOffscreenPageLimit()) {
            setOffscreenPageLimit(adapter.getCount());
        }
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.dispatchTouchEventListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (boundaryCaching) {
            setBoundaryCaching(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventListener != null) {
            dispatchTouchEventListener.onDispatchKeyEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            removeCallbacks(loopTask);
            postDelayed(loopTask, LOOP_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    public interface OnDispatchTouchEventListener {
        void onDispatchKeyEvent(MotionEvent ev);
    }

    /** The same touch hook under the name some banners implement. */
    public interface DispatchKeyListener extends OnDispatchTouchEventListener {
    }
}
