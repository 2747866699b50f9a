/*
 * Reports the first and last visible positions of a RecyclerView that uses a LinearLayoutManager,
 * notifying a listener only when either position changes. Checks happen when a scroll comes to
 * rest and after any adapter data notification. Adapter-triggered checks are posted to the main
 * handler through one shared Runnable, which merges bursts of notifications. Nothing is registered
 * until setRangeListener is called.
 */
package com.dordevo.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import handler.HandlerUtil;

public final class VisibleRangeTracker {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> adapter;
    private OnRangeChangedListener rangeListener;
    /**
     * Last reported range. Both start at 0, so a first visible range of exactly 0..0 is never
     * reported, while 0..7 is, because lastVisible differs.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * A single shared Runnable, so scheduleUpdate can remove a pending post before posting it
     * again.
     */
    private final Runnable pendingUpdate = this::dispatchUpdate;

    public VisibleRangeTracker(RecyclerView hostView, RecyclerView.Adapter<?> hostAdapter) {
        this.recyclerView = hostView;
        // Only the adapter is checked here; the RecyclerView is stored as given.
        if (hostAdapter == null) {
            throw new IllegalArgumentException("The Adapter can not be null");
        }
        this.adapter = hostAdapter;
    }

    private void registerListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the idle state triggers a check; onScrolled adds nothing beyond super.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyVisibleRange();
                }
            }
        });
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                scheduleUpdate();
            }
        });
    }

    private void dispatchUpdate() {
        notifyVisibleRange();
    }

    private void notifyVisibleRange() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Any other layout manager means nothing is ever reported.
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // The stored range is updated only when a listener receives it, so changes made while
            // no listener is set are reported later, against the old values.
            if (rangeListener != null && (first != firstVisible || last != lastVisible)) {
                rangeListener.onRangeChanged(first, last);
                firstVisible = first;
                lastVisible = last;
            }
        }
    }

    private void scheduleUpdate() {
        // Removing before posting merges several adapter notifications in one main-loop pass into
        // a single check that runs after the notifying code returns.
        HandlerUtil.getMainHandler().removeCallbacks(pendingUpdate);
        HandlerUtil.getMainHandler().post(pendingUpdate);
    }

    /**
     * Registers the scroll and adapter listeners on every call, so calling this twice adds a
     * second pair.
     */
    public void setRangeListener(OnRangeChangedListener listener) {
        this.rangeListener = listener;
        registerListeners();
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(int firstPosition, int lastPosition);
    }
}
