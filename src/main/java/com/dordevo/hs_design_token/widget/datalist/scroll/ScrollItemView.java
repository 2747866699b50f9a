/*
 * Horizontal scroll view for a list row that either leads or follows. A follower, the default,
 * skips its own scroller and over-scroll position updates, so only outside scrollTo calls move it.
 * The leader scrolls normally, and every offset change is reported to the registered listeners.
 * Touch interception passes a horizontal drag up to ancestors once the content can't scroll
 * further that way, and click listeners go to the first child.
 */
package com.dordevo.hs_design_token.widget.datalist.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自定义列表子项 主要用于列表item移动出屏幕外也能保持列表数据对齐
 * 1.手指接触的为当前滚动的item 禁止其他item跟随当前滚动
 * 2.重写点击事件 点击监听设置到第一个子view
 */
public class ScrollItemView extends HorizontalScrollView {

    /**
     * True marks a follower; NorroLioManager sets it to false on the view being dragged.
     */
    private boolean followScroll = true;
    /**
     * Created on the first add. Copy-on-write lets listeners be added or removed while
     * onScrollChanged iterates.
     */
    private CopyOnWriteArrayList<OnScrollChangeListener> scrollListeners;

    /**
     * Density-scaled distance in pixels a finger must move before it counts as a drag.
     */
    private int touchSlop;
    /**
     * X position of the last ACTION_DOWN. Moves don't update it, so each delta is measured from
     * the down point.
     */
    private int lastX;
    /**
     * Set once a drag has been handed to ancestors and reset on each down, so the rest of that
     * gesture keeps being handed over.
     */
    private boolean intercepted;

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

    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new CopyOnWriteArrayList<>();
        }
        scrollListeners.add(listener);
    }

    /**
     * A follower ignores its own scroller, so a fling on it can't fight the offsets the leader
     * pushes.
     */
    @Override
    public void computeScroll() {
        if (!followScroll) {
            super.computeScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int scrollDistance = 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                scrollDistance = deltaX;
                break;
        }
        // Example: with a slop of 16 and a down at x 100, a move to x 130 gives 30.
        // canScrollHorizontally(-30) asks whether the content can still move toward the start; at
        // scrollX 0 it can't, so the view declines to intercept. Moves within the slop fall
        // through to the default handling.
        if (Math.abs(scrollDistance) > touchSlop) {
            if (intercepted || (scrollDistance != 0 && !canScrollHorizontally(-scrollDistance))) {
                // Clears disallow requests up the parent chain so an ancestor can intercept the
                // rest of the gesture.
                requestDisallowInterceptTouchEvent(false);
                intercepted = true;
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * HorizontalScrollView applies drag and fling positions through this callback. Skipping it
     * keeps a follower still, while scrollTo calls from the manager still move it.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!followScroll) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Fires for every offset change, whether from a drag, a fling or scrollTo. NorroLioManager
     * keeps only those from the active view.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListeners != null && !scrollListeners.isEmpty()) {
            for (OnScrollChangeListener listener : scrollListeners) {
                listener.onScrollChange(this, l, t, oldl, oldt);
            }
        }
    }

    public void removeOnScrollChangeListener(OnScrollChangeListener listener) {
        if (scrollListeners == null) {
            return;
        }
        scrollListeners.remove(listener);
    }

    public void setFollowScroll(boolean followScroll) {
        this.followScroll = followScroll;
    }

    /**
     * Puts the listener on the first child instead of on this view. If no child exists yet, the
     * listener is not stored anywhere.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        View childView = getChildAt(0);
        if (childView != null) {
            childView.setOnClickListener(l);
        }
    }

    public interface OnScrollChangeListener {

        void onScrollChange(View view, int l, int t, int oldl, int oldt);

    }

}
