/*
 * Keeps several horizontal lists scrolling in step. One registered view is the attached current
 * view, and its scroll listener saves the first visible position and pixel offset. That view's
 * onScrolled calls scrollOthers, which subclasses implement to move every other view by the same
 * distance. Newly registered views are moved to the saved pair with restorePosition, and all views
 * share one recycled view pool. detach clears the attachment and moves every view back to position
 * 0.
 */
package com.draledor.stock.ui.widget.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动驱动:
 * 让注册的多个 ScrollItemRecyclerView 同步横向滚动。
 */
public abstract class ScrollDriver {
    /**
     * Also read by views through driver.builder in updateItemBaseInfo; refreshItems clears it
     * before the views rebuild their data from it.
     */
    protected ScrollItemBuilder builder;
    /**
     * 当前View
     */
    protected ScrollItemRecyclerView currentView;
    /**
     * 偏移
     */
    private int scrollOffset;
    /**
     * 第一个可见的位置
     */
    private int firstPosition;
    /**
     * 滚动状态回调
     */
    private ScrollIdleCallback scrollCallback;
    /**
     * 自定义回收池
     */
    private final RecyclerView.RecycledViewPool viewPool;
    /**
     * 滚动监听
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Reports idle or busy on every state change and saves the position again, so the saved
        // pair follows the point where a fling comes to rest.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (scrollCallback != null) {
                scrollCallback.onScrollIdle(newState == RecyclerView.SCROLL_STATE_IDLE);
            }
            saveScrollPosition();
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            saveScrollPosition();
        }
    };

    public ScrollDriver(ScrollItemBuilder builder) {
        this(builder, 0);
    }

    public ScrollDriver(ScrollItemBuilder builder, int initPosition) {
        this.builder = builder;
        // scrollOffset starts at 0, so the first registered views land with item initPosition at
        // the edge and no offset.
        firstPosition = initPosition;
        viewPool = new RecyclerView.RecycledViewPool();
        // Caps two view types at 50 pooled views each; the pool is handed to every view through
        // setDriver.
        viewPool.setMaxRecycledViews(514, 50);
        viewPool.setMaxRecycledViews(516, 50);
    }

    public abstract void registerView(ScrollItemRecyclerView view);

    public abstract List<ScrollItemRecyclerView> getViews();

    /**
     * Called from the attached view's onScrolled with the distance it just moved; implementations
     * must skip currentView so it is not moved twice.
     */
    public abstract void scrollOthers(int dx, int dy);

    public abstract void unregisterView(ScrollItemRecyclerView view);

    /**
     * 保存滚动状态
     */
    private void saveScrollPosition() {
        // With nothing attached, the saved pair keeps its constructor or detach values.
        if (currentView == null) return;
        scrollOffset = currentView.getScrollOffset();
        firstPosition = currentView.findFirstVisibleItemPosition();
    }

    /**
     * 监听子视图的添加与移除
     */
    public void watchChildViews(final ViewGroup parent, final int... childIds) {
        // Replaces any earlier hierarchy listener on parent. For each added or removed child, each
        // id is looked up inside that child, and ids not found are skipped.
        parent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parentView, View child) {
                for (int id : childIds) {
                    ScrollItemRecyclerView view = child.findViewById(id);
                    if (view != null) registerView(view);
                }
            }

            @Override
            public void onChildViewRemoved(View parentView, View child) {
                for (int id : childIds) {
                    ScrollItemRecyclerView view = child.findViewById(id);
                    if (view != null) unregisterView(view);
                }
            }
        });
    }

    /**
     * 共享回收池
     */
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return viewPool;
    }
    
    public ScrollItemRecyclerView getAttachedView() {
        return currentView;
    }

    /**
     * 停止滚动并重置所有视图的位置
     */
    public void detach() {
        // The listener is removed and currentView is cleared before stopScroll, so the state
        // change that stopScroll causes saves nothing.
        RecyclerView attached = currentView;
        if (attached != null) {
            attached.removeOnScrollListener(scrollListener);
        }
        currentView = null;
        if (attached != null) {
            attached.stopScroll();
        }
        // Iterates over a copy, so the loops do not walk the live list returned by getViews.
        List<ScrollItemRecyclerView> tempView = new ArrayList<>(getViews());
        for (RecyclerView view : tempView) {
            if (view != attached) {
                view.stopScroll();
            }
        }
        // Zeroing the saved pair makes restorePosition move every view to item 0 with no offset,
        // and the callback then reports idle.
        scrollOffset = 0;
        firstPosition = 0;
        for (ScrollItemRecyclerView view : tempView) {
            restorePosition(view);
        }
        if (scrollCallback != null) {
            scrollCallback.onScrollIdle(true);
        }
    }

    public void refreshItems() {
        List<ScrollItemRecyclerView> tempView = getViews();
        // The shared builder is cleared once, and then each view rebuilds its data from it.
        builder.clear();
        for (ScrollItemRecyclerView itemRecyclerView : tempView){
            itemRecyclerView.updateItemBaseInfo();
        }
    }

    protected void restorePosition(ScrollItemRecyclerView view) {
        // Example: firstPosition 3 and scrollOffset -40 put item 3's start 40 px before the list's
        // start edge.
        view.scrollToPositionWithOffset(firstPosition, scrollOffset);
    }

    /**
     * 设置滚动状态监听
     *
     * @param scrollCallback 状态监听
     */
    public void setScrollCallback(ScrollDriver.ScrollIdleCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * 切换滚动监听目标
     */
    public void attach(ScrollItemRecyclerView view) {
        RecyclerView previous = currentView;
        // The early return keeps the same listener from being added twice to the same view. The
        // new view's current position is saved right away.
        if (previous == view) return;
        if (previous != null) {
            previous.removeOnScrollListener(scrollListener);
        }
        currentView = view;
        saveScrollPosition();
        view.addOnScrollListener(scrollListener);
    }

    /**
     * 滚动状态监听
     */
    public interface ScrollIdleCallback {
        void onScrollIdle(boolean isIdle);
    }
}
