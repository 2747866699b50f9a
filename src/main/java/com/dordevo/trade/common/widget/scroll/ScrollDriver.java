/*
 * Keeps a group of horizontally scrolling views at the same x offset. Only one registered view is
 * the leader at a time: setLeader attaches leaderScrollListener to it, and each x it reports is
 * stored in scrollPosition and pushed to every other view through scrollTo. The syncing flag makes
 * calls that arrive while followers are being moved return at once, so nested updates cannot loop.
 * Views join through addScrollView, or automatically through bindChildScrollViews when children
 * are added to a container.
 */
package com.dordevo.trade.common.widget.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class ScrollDriver {
    /**
     * Holds every registered view, the current leader included; syncFollowers skips the leader by
     * identity.
     */
    private ArrayList<NorroLioView> followers = new ArrayList<NorroLioView>();
    private NorroLioView leader;
    /**
     * Holds the last x applied by the driver, which newly registered views are scrolled to.
     */
    private int scrollPosition;
    private boolean syncing = false;

    private void syncFollowers() {
        if (syncing) {
            return;
        }

        syncing = true;
        try {
            for (NorroLioView follower : followers) {
                if (follower == null || follower == leader) {
                    continue;
                }
                follower.scrollTo(scrollPosition);
            }
        } finally {
            // Resetting the flag in finally means later syncs still run if a follower throws.
            syncing = false;
        }
    }

    /**
     * Because the leader is also in followers, this halts any running fling on every registered
     * view.
     */
    private void stopFollowers() {
        for (NorroLioView follower : followers) {
            if (follower == null) {
                continue;
            }
            follower.stopScroll();

        }
    }

    private void syncLeaderAndFollowers() {
        if (syncing) {
            return;
        }
        // TogetherScrollView.scrollTo skips the call when already at that x, so on the
        // onLeaderScrolled path this is normally a no-op.
        leader.scrollTo(scrollPosition);
        syncFollowers();
    }

    /**
     * Ignores duplicate registrations. A new view jumps to the current position and gets the
     * driver, so touching it can make it the leader.
     */
    public void addScrollView(NorroLioView view) {
        if (followers.contains(view)) {
            return;
        }
        followers.add(view);
        view.scrollTo(scrollPosition);
        view.setDriver(this);
    }

    public void registerScrollView(NorroLioView view) {
        addScrollView(view);
    }

    /**
     * Searches each added child for each id and registers the matches; a removed child's matches
     * are dropped from followers. Setting this listener replaces any hierarchy listener already on
     * the container.
     */
    public void bindChildScrollViews(ViewGroup itemsContainer, final int... scrollViewIds) {
        itemsContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                for (int viewId : scrollViewIds) {
                    // Any view found under these ids must implement NorroLioView, or the cast
                    // fails.
                    ScrollDriver.NorroLioView scrollView = child.findViewById(viewId);
                    if (scrollView != null) {
                        addScrollView(scrollView);
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                for (int viewId : scrollViewIds) {
                    ScrollDriver.NorroLioView scrollView = child.findViewById(viewId);
                    if (scrollView == null) {
                        continue;
                    }
                    if (followers.contains(scrollView)) {
                        followers.remove(scrollView);
                    }
                }
            }
        });
    }

    public NorroLioView getLeader() {
        return leader;
    }

    public void onLeaderScrolled(int position) {
        scrollPosition = position;
        syncLeaderAndFollowers();
    }

    /**
     * Removes the old leader's listener so only one view reports scrolls, and stops all flings. It
     * then reads the new leader's x and pushes it to every view; touching a row at x=120 while
     * another row is flinging moves every row to 120.
     */
    public void setLeader(NorroLioView view) {
        if (leader != null && leader != view) {
            leader.removeScrollViewListener();
        }
        stopFollowers();
        leader = view;
        view.setScrollViewListener(leaderScrollListener);
        scrollPosition = view.getScrollX();
        syncLeaderAndFollowers();
    }

    ScrollChangeListener leaderScrollListener = new ScrollChangeListener() {
        @Override
        public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
            // Reports that arrive while followers are being moved are dropped.
            if (!syncing) {
                onLeaderScrolled(x);
            }
        }
    };

    public interface NorroLioView {
        void removeScrollViewListener();

        void scrollTo(int position);

        void setDriver(ScrollDriver driver);

        void setScrollViewListener(ScrollChangeListener listener);

        void stopScroll();

        int getScrollX();
    }

    public interface ScrollChangeListener {
        void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
