package com.draledor.stock.ui.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that calls onLoadMore when a downward scroll shows the list's last item.
 */
public abstract class AiWatchlistGuideGate extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore(@NonNull RecyclerView recyclerView);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore(recyclerView);
        }
    }
}
