/*
 * A skinnable horizontal scroller that can be put in a following mode, where it ignores its own
 * drag and fling position updates and moves only when scrolled from outside. It gives a horizontal
 * drag to its parent when it cannot scroll further that way. Every registered listener hears each
 * scroll change.
 */
package com.draledor.controls.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.CopyOnWriteArrayList;

import skin.support.widget.SkinHorizontalScrollView;

// 可设定是否相应滚动事件的item
public class ScrollItemView extends SkinHorizontalScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(View scrollView, int l, int t, int oldl, int oldt);
    }

    private int touchSlop;

    /**
     * True by default; while it is true, onOverScrolled and computeScroll skip the base class, so
     * only direct scrollTo calls move the view.
     */
    private boolean followScroll = true;


    /**
     * Created on the first add; a copy-on-write list lets listeners add or remove themselves
     * during a dispatch.
     */
    private CopyOnWriteArrayList<OnScrollChangeListener> scrollListeners;

    public ScrollItemView(Context context) {
        this(context, null);
    }

    public ScrollItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // The click listener goes to the first child instead of this view, and it is dropped if
        // there is no child yet.
        View view = getChildAt(0);
        if (view != null) {
            view.setOnClickListener(l);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int intercept = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                intercept = 0;
                dragIntercepted = false;
                this.downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Signed horizontal distance from the down point, positive when the finger moves
                // right.
                intercept -= this.downX;
                break;
            default:
                intercept = 0;
                break;
        }

        if (Math.abs(intercept) > touchSlop) {
            if (dragIntercepted ||
                    ((intercept != 0) && !canScrollHorizontally(-intercept))) {
                requestDisallowInterceptTouchEvent(false);
                dragIntercepted = true;
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private boolean dragIntercepted;
    private int downX;

    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new CopyOnWriteArrayList<>();
        }
        this.scrollListeners.add(listener);
    }

    public void removeOnScrollChangeListener(OnScrollChangeListener listener) {
        if (scrollListeners == null) {
            return;
        }
        this.scrollListeners.remove(listener);
    }

    public void setFollowScroll(boolean followScroll) {
        this.followScroll = followScroll;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!followScroll) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // call listeners
        if (scrollListeners != null && !scrollListeners.isEmpty()) {
            for (OnScrollChangeListener listener : scrollListeners) {
                listener.onScrollChange(this, l, t, oldl, oldt);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (!followScroll) {
            super.computeScroll();
        }
    }
}
