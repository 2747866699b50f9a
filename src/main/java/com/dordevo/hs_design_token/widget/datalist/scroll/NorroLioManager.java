/*
 * Keeps the horizontal offset of many ScrollItemView rows in step. Views given directly sit in a
 * list, while rows entering the container are found through a hierarchy listener, tagged with
 * their scroll view and synced to the current offset. A shared touch listener makes whichever
 * scroll view is dragged the active one. Only that view's scroll changes are relayed, through
 * scrollTo, to all other tracked views. Views that receive an offset before layout get it
 * reapplied by a retry loop once they have a width.
 */
package com.dordevo.hs_design_token.widget.datalist.scroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import com.dordevo.hs_design_token.R;

import java.util.ArrayList;
import java.util.List;

public class NorroLioManager implements ScrollItemView.OnScrollChangeListener {

    /**
     * Views added through addScrollView, such as the head; the shown code only adds to this list
     * and scrolls them with the tagged container children.
     */
    private final List<ScrollItemView> scrollViews = new ArrayList<>();

    /**
     * The view currently leading the scroll; it stays null until the first drag, and while it is
     * null syncing does nothing.
     */
    private ScrollItemView activeView;
    private ViewGroup container;
    @IdRes
    private int scrollViewId;

    private View.OnTouchListener touchListener;

    /**
     * Key under which each container child stores its ScrollItemView, so the lookup by id happens
     * only once per child view.
     */
    private static final int TAG_KEY = R.id.item_scroll_view;

    /**
     * When head is not itself a ScrollItemView, the view with the given id is looked up inside it.
     * The head is registered before scrollViewId is stored, and its first sync does nothing
     * because no view is active yet.
     */
    public NorroLioManager(ViewGroup container, View head, @IdRes int id) {
        this.container = container;
        if (head != null) {
            if (head instanceof ScrollItemView) {
                addScrollView((ScrollItemView) head);
            } else {
                addScrollView(head.findViewById(id));
            }
        }
        this.scrollViewId = id;
        registerHierarchyListener();
    }

    private void registerHierarchyListener() {
        if (container == null) {
            return;
        }
        // A ViewGroup keeps a single hierarchy listener, so this replaces any listener the
        // container already had.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // A tagged child was set up before, for example a row added again, so it only
                // needs the current offset.
                ScrollItemView scrollView = (ScrollItemView) child.getTag(TAG_KEY);
                if (scrollView != null) {
                    syncScrollPosition(scrollView);
                    return;
                }

                scrollView = child.findViewById(scrollViewId);
                if (scrollView != null) {
                    attachListeners(scrollView);
                    child.setTag(TAG_KEY, scrollView);
                    // Copies the press state of the first ScrollItemChildView found onto the
                    // container child, so the row's own pressed state follows it.
                    ScrollItemChildView defaultView = findScrollItemChildView(scrollView);
                    if (defaultView != null) {
                        defaultView.setOnPressChangeListener(new ScrollItemChildView.OnPressChangeListener() {
                            @Override
                            public void onPressChange(View view, boolean isPressed) {
                                child.setPressed(isPressed);
                            }
                        });
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    /**
     * Subscribes this manager to scroll changes and installs one touch listener, created on first
     * use and shared by all views. It then applies the leader's offset.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void attachListeners(ScrollItemView scrollView) {
        scrollView.addOnScrollChangeListener(this);
        if (touchListener == null) {
            touchListener = (view, event) -> onTouch(view, event);
        }
        scrollView.setOnTouchListener(touchListener);
        syncScrollPosition(scrollView);
    }


    /**
     * Depth-first. Returns the first ScrollItemChildView found, searching each child ViewGroup
     * before moving on to later siblings.
     */
    private ScrollItemChildView findScrollItemChildView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ScrollItemChildView) {
                return (ScrollItemChildView) view;
            } else if (view instanceof ViewGroup) {
                ScrollItemChildView found = findScrollItemChildView((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * Only a move, not a down, makes a view active, so a plain tap does not change the leader.
     * Returning false leaves the event to the scroll view's normal handling.
     */
    private boolean onTouch(View scrollView, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setActiveView((ScrollItemView) scrollView);
        }
        return false;
    }

    /**
     * Pushes the leader's offset to the tagged container children and then to the registered
     * views, skipping the leader itself. When a follower is moved this way it also reports a
     * scroll change, but onScrollChange ignores it because it is not active, so nothing recurses.
     */
    private void scrollOthers(int scrollX, int scrollY) {
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                Object object = view.getTag(TAG_KEY);
                if (object == activeView) {
                    continue;
                }
                if (object instanceof ScrollItemView) {
                    ScrollItemView scrollItemView = (ScrollItemView) object;
                    scrollItemView.scrollTo(scrollX, scrollY);
                }
            }
        }

        if (!scrollViews.isEmpty()) {
            for (ScrollItemView scrollView : scrollViews) {
                if (scrollView != activeView) {
                    scrollView.scrollTo(scrollX, scrollY);
                }
            }
        }
    }

    /**
     * HorizontalScrollView clamps scrollX to its scroll range. A view that is not yet laid out can
     * therefore read back a different value; asked for 240 it may stay at 0. In that case the
     * offset is retried until the view has a width.
     */
    private void syncScrollPosition(ScrollItemView scrollView) {
        if (activeView != null) {
            int scrollX = activeView.getScrollX();
            scrollView.setScrollX(scrollX);
            if (scrollView.getScrollX() != scrollX) {
                scrollWhenReady(scrollView, scrollX);
            }
        }
    }

    /**
     * Creates a new RetryHandler on the calling thread, which needs a Looper. Each posted pass
     * checks for a non-zero width and then sets the offset once. With the default limit of 10
     * checks, a view still without width ends in onFailed, which hands the task to
     * RetryHelper.cancel.
     */
    public static void scrollWhenReady(View view, int scrollX) {
        RetryHandler.runWithRetry(new RetryTask() {
            @Override
            public boolean condition() {
                // 宽度就绪才允许滚动
                return view.getWidth() != 0;
            }

            @Override
            public void onFailed() {
                RetryHelper.cancel(this);
            }

            @Override
            public void run() {
                view.setScrollX(scrollX);
            }
        });
    }


    /**
     * The new leader stops following, so its own fling and over-scroll handling run, and the old
     * leader goes back to following. Repeated moves on the same view return early.
     */
    private void setActiveView(ScrollItemView scrollView) {
        if (activeView == scrollView) {
            return;
        }
        scrollView.setFollowScroll(false);
        if (activeView != null) {
            activeView.setFollowScroll(true);
        }
        this.activeView = scrollView;
    }

    /**
     * Entry point for views outside the container; they are synced and driven the same way as
     * tagged rows.
     */
    public void addScrollView(ScrollItemView scrollView) {
        scrollViews.add(scrollView);
        attachListeners(scrollView);
    }

    /**
     * Only the leader's changes fan out. Changes caused by scrollTo on followers also arrive here
     * and stop at this check, which breaks the feedback loop.
     */
    @Override
    public void onScrollChange(View view, int l, int t, int oldl, int oldt) {
        if (view == activeView) {
            scrollOthers(l, t);
        }
    }
}
