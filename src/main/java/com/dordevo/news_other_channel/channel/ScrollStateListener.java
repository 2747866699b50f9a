/*
 * Copies the first and last visible adapter positions onto the fragment whenever scrolling becomes
 * idle or starts dragging. onTimingTick and StockLimitCallback later use that range.
 */
package com.dordevo.news_other_channel.channel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final RecommendCallback callback;

    ScrollStateListener(RecommendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Settling states are skipped, so a fling updates the positions only once it stops.
        if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
            callback.fragment.setFirstVisiblePosition(callback.fragment.layoutManager.findFirstVisibleItemPosition());
            callback.fragment.setLastVisiblePosition(callback.fragment.layoutManager.findLastVisibleItemPosition());
        }
    }
}
