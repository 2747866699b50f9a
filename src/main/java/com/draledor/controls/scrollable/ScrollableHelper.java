/*
 * Resolves one view to act on, from the provider when set and otherwise the fallback view. It
 * checks whether that view is at its top, or flings it, by switching on its concrete type. A
 * NestAppBarLayout is treated as a wrapper: being at top needs the bar at offset 0 or more and its
 * inner view at top, and flings go to the inner view. NestedScrollableLayout uses
 * getScrollableView2 to pass on leftover scroll and accepts nested scrolls only from
 * NestedScrollTarget views.
 */
package com.draledor.controls.scrollable;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;
import app.log.Logger;

/**
 * 辅助{@link ScrollableLayout}处理子View的滚动：判断是否在顶部以及执行fling。
 */
public class ScrollableHelper {
    /**
     * Read once at construction; flingOrScroll uses it to choose between fling and smoothScrollBy.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * When non-null this wins over fallbackView.
     */
    private ScrollableViewProvider scrollableProvider;
    private View fallbackView;

    public interface ScrollableViewProvider {
        View getScrollableView();
    }

    /**
     * velocityY drives every fling; dx and dy are used only on the smoothScrollBy path, since
     * AbsListView.fling exists from API 21. Types not listed are left untouched.
     */
    private void flingOrScroll(int velocityY, int dx, int dy, View scrollableView) {
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            if (sdkVersion >= 21) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(dx, dy);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof NestedScrollView) {
            ((NestedScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }

    /**
     * Contract for nested-scroll children: report touches through the callback and stop their
     * nested scroll on request.
     */
    public interface NestedScrollTarget {
        void setTargetTouchCallback(ResultCallback<MotionEvent> callback);

        void requestStopNestedScroll();
    }

    /**
     * A set provider is used even when it returns null; the fallback is used only when no provider
     * is set.
     */
    public View getScrollableView2() {
        if (scrollableProvider == null) {
            return fallbackView;
        }
        return scrollableProvider.getScrollableView();
    }

    private static boolean isAdapterAtTop(AdapterView parent) {
        if (parent == null) return false;
        int firstVisiblePosition = parent.getFirstVisiblePosition();
        View firstVisibleView = parent.getChildAt(0);
        // Because && binds tighter than ||, an empty adapter view counts as at top; otherwise the
        // first item must be position 0 with its top edge at 0.
        return firstVisibleView == null || firstVisiblePosition == 0
                && firstVisibleView.getTop() == 0;
    }

    private static boolean isNestedScrollAtTop(NestedScrollView parent) {
        if (parent == null) return false;
        return parent.getScrollY() <= 0;
    }

    private static boolean isRecyclerAtTop(RecyclerView parent) {
        if (parent == null) return false;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            View firstVisibleView = parent.getChildAt(0);
            // An empty RecyclerView counts as at top.
            if (firstVisibleView == null) return true;
            if (firstVisibleItemPosition == 0) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) firstVisibleView.getLayoutParams();
                // For example, a top margin of 8 with top 8 is at top, while top 4 means 4 pixels
                // are scrolled off.
                return firstVisibleView.getTop() >= layoutParams.topMargin;
            }
        }
        // Layout managers other than LinearLayoutManager always report not at top.
        return false;
    }

    /**
     * AdapterView is checked first, so ListView and GridView take the adapter path.
     */
    private boolean isViewAtTop(View view) {
        if (view instanceof AdapterView) {
            return isAdapterAtTop(((AdapterView) view));
        }
        if (view instanceof ScrollView) {
            return isScrollViewAtTop(((ScrollView) view));
        }
        if (view instanceof RecyclerView) {
            return isRecyclerAtTop(((RecyclerView) view));
        }
        if (view instanceof NestedScrollView) {
            return isNestedScrollAtTop(((NestedScrollView) view));
        }
        if (view instanceof WebView) {
            return isWebViewAtTop(((WebView) view));
        }
        // Unknown types, including null, are logged and count as at top.
        Logger.error("ScrollableHelper", "View cannot scrollable");
        return true;
    }

    private static boolean isWebViewAtTop(WebView parent) {
        if (parent == null) return false;
        return parent.getScrollY() <= 0;
    }

    private static boolean isScrollViewAtTop(ScrollView parent) {
        if (parent == null) return false;
        return parent.getScrollY() <= 0;
    }

    public boolean isAtTop() {
        View view = getScrollableView2();
        // With no view at all, the answer is not at top.
        if (view == null) return false;
        if (view instanceof NestAppBarLayout) {
            NestAppBarLayout appBar = (NestAppBarLayout) view;
            // An offset of -50 (partly collapsed) gives false whatever the inner view shows; a
            // null inner view counts as at top through isViewAtTop.
            return appBar.getAppBarOffset() >= 0 && isViewAtTop(appBar.getNestView());
        }
        return isViewAtTop(view);
    }

    public void setFallbackView(View fallbackView) {
        this.fallbackView = fallbackView;
    }

    public void setScrollableProvider(ScrollableViewProvider scrollableProvider) {
        this.scrollableProvider = scrollableProvider;
    }

    @SuppressLint("NewApi")
    public void fling2(int velocityY, int dx, int dy) {
        View scrollableView = getScrollableView2();
        // The bar itself is never flung; a null inner view matches no type in flingOrScroll, so
        // nothing moves.
        if (scrollableView instanceof NestAppBarLayout) {
            flingOrScroll(velocityY, dx, dy, ((NestAppBarLayout) scrollableView).getNestView());
        } else {
            flingOrScroll(velocityY, dx, dy, scrollableView);
        }
    }
}
