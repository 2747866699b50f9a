/*
 * A horizontal scroll view that joins a ScrollDriver group. Every touch event passes through a
 * gesture detector before normal dispatch. A press, a fling or a mostly horizontal drag makes this
 * view the driver's leader, and a press first halts the current leader's fling. Taps and long
 * presses are forwarded to performClick and performLongClick. Scroll changes go to the listener
 * the driver attaches while this view leads. stopScroll aborts the platform scroller through
 * reflection, caching the lookup for all instances, and falls back to scrolling in place for good
 * after the first failure.
 */
package com.dordevo.trade.common.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.core.view.GestureDetectorCompat;

import app.log.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import skin.support.widget.SkinHorizontalScrollView;

public class TogetherScrollView extends SkinHorizontalScrollView
        implements ScrollDriver.NorroLioView {
    /**
     * The driver is held weakly, so getDriver returns null once it is collected, and after that
     * touches no longer change the leader.
     */
    private WeakReference<ScrollDriver> driverRef;
    private ScrollDriver.ScrollChangeListener scrollListener;

    public TogetherScrollView(Context context) {
        this(context, null);
    }

    public TogetherScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean scrollEnabled = true;

    public TogetherScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetectorCompat(context, simpleOnGestureListener);
    }

    private final GestureDetectorCompat gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event that reaches this view before normal dispatch. Its result
        // is ignored, so scrolling itself is unchanged.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return TogetherScrollView.this.performClick();
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);

        }

        @Override
        public void onLongPress(MotionEvent e) {
            TogetherScrollView.this.performLongClick();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only drags that are mostly horizontal claim leadership. A move with distanceX 12 and
            // distanceY 5 does; one with 3 and 10 does not.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                notifyDriver();
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            notifyDriver();
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The current leader's fling is halted first, then this view becomes leader, so a
            // finger put down on any row stops the group moving.
            stopDriverScroll();
            notifyDriver();
            return super.onDown(e);
        }
    };

    private void stopDriverScroll() {
        if (getDriver() != null) {
            ScrollDriver.NorroLioView scrollDriverLeader = getDriver().getLeader();
            if (scrollDriverLeader != null) {
                scrollDriverLeader.stopScroll();
            }
        }
    }

    public ScrollDriver getDriver() {
        ScrollDriver driver = null;
        if (driverRef != null) {
            driver = driverRef.get();
        }
        return driver;
    }

    public int getScrollViewId() {
        return getId();
    }

    @Override
    public void scrollTo(int x) {
        // Skipping the call when already at x avoids redundant scrolls and onScrollChanged
        // callbacks. The y offset is always 0.
        if (getScrollX() != x) {
            scrollTo(x, 0);
        }
    }

    public void notifyDriver() {
        if (getDriver() != null) {
            // This runs on every qualifying gesture callback, so followers are stopped and
            // resynced each time.
            getDriver().setLeader(this);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.error("dev", "onScrollChanged---->>>" + l);
        if (scrollListener != null) {
            // The listener is set only while this view is the driver's leader.
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void removeScrollViewListener() {
        this.scrollListener = null;
    }

    @Override
    public void setDriver(ScrollDriver driver) {
        driverRef = new WeakReference<>(driver);
    }

    @Override
    public void setScrollViewListener(ScrollDriver.ScrollChangeListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    public void stopScroll() {
        stopNestedScroll();
        if (sReflectFailed) {
            // After one reflection failure, every later call skips reflection and only scrolls to
            // the current offset.
            scrollTo(getScrollX(), getScrollY());
            return;
        }

        try {
            // The lookup is double-checked under sLock, so the field is found once and shared by
            // all instances.
            if (sScrollerField == null) {
                synchronized (sLock) {
                    if (sScrollerField == null) {
                        // This reads HorizontalScrollView's private mScroller field, which needs
                        // setAccessible before get.
                        sScrollerField = HorizontalScrollView.class
                                .getDeclaredField("mScroller");
                        sScrollerField.setAccessible(true);
                    }
                }
            }

            Object scroller = sScrollerField.get(this);
            if (scroller != null) {
                if (sAbortAnimMethod == null) {
                    synchronized (sLock) {
                        if (sAbortAnimMethod == null) {
                            // The method is looked up on the scroller's runtime class as its
                            // public abortAnimation.
                            sAbortAnimMethod = scroller
                                    .getClass()
                                    .getMethod("abortAnimation");
                        }
                    }
                }
                // Aborting the animation ends any running fling at its current position.
                sAbortAnimMethod.invoke(scroller);
            }

        } catch (Exception e) {
            // If reflection fails, fallback to a scrollTo invocation.
            sReflectFailed = true;
            scrollTo(getScrollX(), getScrollY());
        }
    }

    // Shared members across all instances
    private static final Object sLock = new Object();
    private static Field sScrollerField;
    private static Method sAbortAnimMethod;
    /**
     * This is static, so once set it stays true for every instance for the life of the process.
     */
    private static boolean sReflectFailed = false;

}
