/*
 * Keeps several horizontal ScrollItemViews at the same scroll position, for instance a header plus
 * one scroller per row of a container. The item the user last dragged becomes current, and only
 * its scroll changes are copied to the others, both to items added directly and to those found
 * through tags on the container's children. New rows picked up by a hierarchy listener are bound
 * once and tagged with their scroll view, and rows that come back with a tag are only realigned.
 */
package com.draledor.controls.scroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import com.wq.controls.R;

import java.util.ArrayList;
import java.util.List;

import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

public class ScrollItemGroup implements ScrollItemView.OnScrollChangeListener {

    /**
     * The item being dragged; it is null until the first drag, and it is the only one whose
     * scrolls are copied.
     */
    private ScrollItemView currentItem;

    private final List<ScrollItemView> scrollItems = new ArrayList<>();

    private ViewGroup container;

    private @IdRes
    int scrollViewId;

    /**
     * Tag on a container child holding that row's ScrollItemView, so a re-added row is realigned
     * instead of bound again.
     */
    private static final int tagKey = R.id.item_scroll_view;

    private View.OnTouchListener touchListener;

    public ScrollItemGroup(ViewGroup container, View item, @IdRes int scrollViewId) {
        this.container = container;
        if (item != null) {
            if (item instanceof ScrollItemView) {
                addScrollItem((ScrollItemView) item);
            } else {
                addScrollItem(((ScrollItemView) item.findViewById(scrollViewId)));
            }
        }
        this.scrollViewId = scrollViewId;
        setupHierarchyListener();
    }

    static int getTagKey() {
        return tagKey;
    }

    private void setupHierarchyListener() {
        if (container != null) {
            // Replaces any hierarchy listener the container already had.
            container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    ScrollItemView item = (ScrollItemView) child.getTag(getTagKey());
                    if (item != null) {
                        syncScrollX(item);
                        return;
                    }
                    item = child.findViewById(scrollViewId);
                    if (item != null) {
                        bindScrollItem(item);
                        child.setTag(getTagKey(), item);
                        ScrollItemChildView childView = findScrollItemChild(item);
                        if (childView != null) {
                            // Mirrors the inner child's pressed state onto the whole row.
                            childView.setOnPressChangeListener((itemChild, isPress) -> {
                                child.setPressed(isPress);
                            });
                        }
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindScrollItem(ScrollItemView view) {
        view.addOnScrollChangeListener(this);
        if (touchListener == null) {
            // Returns false so the item still handles the event itself; the listener runs before
            // the item's own touch handling, so the item becomes current before its first move is
            // applied.
            touchListener = (v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    setCurrentItem((ScrollItemView) v);
                }
                return false;
            };
        }
        view.setOnTouchListener(touchListener);
        // 初始化scroll状态
        syncScrollX(view);
    }

    private ScrollItemChildView findScrollItemChild(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ScrollItemChildView) {
                return (ScrollItemChildView) view;
            } else if (view instanceof ViewGroup) {
                return findScrollItemChild((ViewGroup) view);
            }
        }

        return null;
    }

    private void syncScroll(int x, int y) {
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                // Rows are reached through their tag; the current item is skipped because it
                // already holds the position.
                Object itemView = container.getChildAt(i).getTag(tagKey);
                if (itemView != currentItem && itemView instanceof ScrollItemView) {
                    ((ScrollItemView) itemView).scrollTo(x, y);
                }
            }
        }

        if (!scrollItems.isEmpty()) {
            for (ScrollItemView item : this.scrollItems) {
                if (item != currentItem) {
                    item.scrollTo(x, y);
                }
            }
        }
    }

    private void syncScrollX(ScrollItemView item) {
        if (currentItem == null) {
            return;
        }

        int scrollX = currentItem.getScrollX();

        item.setScrollX(scrollX);
        // A scroll view that is not laid out yet can keep a different value, for instance 0
        // instead of the current item's 120, so the 120 is applied again once the view has a
        // width.
        if (item.getScrollX() != scrollX) {
            scrollXWhenMeasured(item, scrollX);
        }
    }

    public static void scrollXWhenMeasured(View view, int scrollX) {
        final View scrollView = view;
        RetryHandler.retry(new RetryTask() {
            @Override
            public boolean condition() {
                // 看看是否完成测量了
                return scrollView.getWidth() != 0;
            }

            @Override
            public void onFailed() {
                RetryUtils.retry(this);
            }

            @Override
            public void run() {
                scrollView.setScrollX(scrollX);
            }
        });
    }

    private void setCurrentItem(ScrollItemView item) {
        if (currentItem == item)
            return;

        // The new current item drives its own drag and fling, while the previous one goes back to
        // only following.
        item.setFollowScroll(false);
        if (currentItem != null) {
            currentItem.setFollowScroll(true);
        }

        this.currentItem = item;
    }

    public void addScrollItem(ScrollItemView scrollView) {
        this.scrollItems.add(scrollView);
        bindScrollItem(scrollView);
    }

    @Override
    public void onScrollChange(View scrollView, int l, int t, int oldl, int oldt) {
        // Ignoring items that aren't current stops the scrollTo calls in syncScroll from starting
        // another round of syncing.
        if (scrollView == currentItem) {
            syncScroll(l, t);
        }
    }
}
