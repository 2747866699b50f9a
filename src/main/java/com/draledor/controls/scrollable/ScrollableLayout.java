package com.draledor.controls.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A vertical layout of a header above a scrollable content view (see ScrollableHelper). Its
 * children are laid out top to bottom; the content view scrolls on its own. Pull-to-refresh may
 * start only while both this layout and the content view are at their tops.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private ScrollListener onScrollStateListener;
    private boolean disallowIntercept;
    private boolean disableScroll;
    private boolean disableScrollUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public boolean isCanPullToRefresh() {
        return getScrollY() == 0 && helper.isAtTop();
    }

    /** Hears this layout's scroll offset, with the header's height as the most it scrolls. */
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** Hears the touch state: 1 while a finger moves, 0 when it lifts. */
    public void setOnScrollStateListener(ScrollListener listener) {
        onScrollStateListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, getChildCount() > 0 ? getChildAt(0).getHeight() : 0);
        }
    }

    /** Whether a child has asked, since the current gesture began, that this layout keep out of its touches. */
    public boolean ismDisallowIntercept() {
        return disallowIntercept;
    }

    /** Freezes this layout's own scroll offset (content that has nothing to scroll to). */
    public void setDisableScroll(boolean disable) {
        disableScroll = disable;
    }

    /** Stops the header from scrolling further up, so content below a point stays reachable only by the pager. */
    public void setDisableScrollUp(boolean disable) {
        disableScrollUp = disable;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (disableScroll || (disableScrollUp && y > getScrollY())) {
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture clears a child's earlier request, as the view system does.
            disallowIntercept = false;
        }
        if (onScrollStateListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                onScrollStateListener.onScrollStateChanged(1);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onScrollStateListener.onScrollStateChanged(0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /** Hears a scrolling view's touch state (1 while moving, else 0) and, where it reports them, its offsets. */
    public interface ScrollListener {
        void onScrollStateChanged(int state);

        default void onScroll(int y) {
        }
    }
}
