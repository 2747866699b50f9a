/*
 * Pins a copy of the current section header over a vertical RecyclerView. After every layout and
 * every scroll, updateSticky finds the nearest header at or above the first visible row. It binds
 * a private view holder for that header, adds its view to the list's parent, and offsets it so the
 * next header below can push it up. Adapter change callbacks only set stale, which forces a rebind
 * on the next update. No copy is shown unless the list sits in a ViewGroup parent and its adapter
 * implements StickyHeaderProvider.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that keeps the header of the rows at the top pinned, when its adapter is a
 * {@link StickyHeaderProvider}: a copy of that header is bound and laid over the list (in the list's
 * parent), and the next header pushes it up.
 */
public class StickyLinearLayoutManager<T> extends LinearLayoutManager {

    /**
     * Set on attach and cleared on detach; provider() yields null while it is null.
     */
    private RecyclerView recyclerView;
    /**
     * Created from the adapter outside the recycler pool, so the list never recycles or lays it
     * out; its view lives in the list's parent.
     */
    private RecyclerView.ViewHolder stickyHolder;
    private int stickyPosition = RecyclerView.NO_POSITION;
    /** The adapter's rows changed since the pinned copy was bound. */
    private boolean stale = true;

    public StickyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // The copy is removed while recyclerView is still set, so removeSticky can still reach the
        // adapter's teardown callback.
        removeSticky();
        recyclerView = null;
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        updateSticky();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        updateSticky();
        return scrolled;
    }

    @Override
    public void onItemsChanged(RecyclerView view) {
        // A change can leave the header at the same position with new content, so the position
        // alone cannot tell when to rebind.
        stale = true;
    }

    @Override
    public void onItemsAdded(RecyclerView view, int positionStart, int itemCount) {
        stale = true;
    }

    @Override
    public void onItemsRemoved(RecyclerView view, int positionStart, int itemCount) {
        stale = true;
    }

    @Override
    public void onItemsUpdated(RecyclerView view, int positionStart, int itemCount) {
        stale = true;
    }

    @Override
    public void onItemsMoved(RecyclerView view, int from, int to, int itemCount) {
        stale = true;
    }

    private StickyHeaderProvider provider() {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof StickyHeaderProvider)) {
            return null;
        }
        return (StickyHeaderProvider) recyclerView.getAdapter();
    }

    private void updateSticky() {
        StickyHeaderProvider provider = provider();
        int first = findFirstVisibleItemPosition();
        if (provider == null || first == RecyclerView.NO_POSITION || !(recyclerView.getParent() instanceof ViewGroup)) {
            removeSticky();
            return;
        }
        int header = RecyclerView.NO_POSITION;
        // Walks back from the first visible row, so a long section costs one isStickyHeader call
        // for each row above it.
        for (int i = first; i >= 0; i--) {
            if (provider.isStickyHeader(i)) {
                header = i;
                break;
            }
        }
        View firstView = findViewByPosition(first);
        // No header above, or the header itself is fully in view at the top: nothing to pin.
        if (header == RecyclerView.NO_POSITION || (header == first && firstView != null && firstView.getTop() >= 0)) {
            removeSticky();
            return;
        }
        if (header != stickyPosition || stale || stickyHolder == null) {
            showSticky(header);
        }
        if (stickyHolder == null) {
            return;
        }
        View sticky = stickyHolder.itemView;
        // The next header pushes the pinned one up.
        float offset = 0;
        // Only the first header below the top row matters. For example, a 40px pinned copy and a
        // next header at top 25 give offset -15, which lifts the copy 15px; at top 40 or more it
        // stays put.
        for (int i = first + 1; i <= findLastVisibleItemPosition(); i++) {
            if (provider.isStickyHeader(i)) {
                View next = findViewByPosition(i);
                if (next != null && next.getTop() < sticky.getHeight()) {
                    offset = next.getTop() - sticky.getHeight();
                }
                break;
            }
        }
        // The copy is laid out at 0,0 in the parent, so the list's own left and top are added to
        // place it over the list.
        sticky.setTranslationY(recyclerView.getTop() + offset);
        sticky.setTranslationX(recyclerView.getLeft());
    }

    @SuppressWarnings("unchecked")
    private void showSticky(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int type = adapter.getItemViewType(position);
        // A holder of another view type cannot be rebound, so it is dropped and a fresh one is
        // created.
        if (stickyHolder != null && type != stickyHolder.getItemViewType()) {
            removeSticky();
        }
        boolean created = stickyHolder == null;
        if (created) {
            stickyHolder = adapter.createViewHolder(recyclerView, type);
        }
        adapter.bindViewHolder(stickyHolder, position);
        stickyPosition = position;
        stale = false;
        View sticky = stickyHolder.itemView;
        // Only a new view is added to the parent and passed to setupStickyHeaderView; a reused one
        // is just rebound.
        if (created) {
            ((ViewGroup) recyclerView.getParent()).addView(sticky,
                    new ViewGroup.LayoutParams(recyclerView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            if (adapter instanceof StickyHeaderProvider.StickyListener) {
                ((StickyHeaderProvider.StickyListener) adapter).setupStickyHeaderView(sticky);
            }
        }
        // Measured to the list's width and laid out here, so its height is known for the push
        // offset in the same update.
        sticky.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sticky.layout(0, 0, sticky.getMeasuredWidth(), sticky.getMeasuredHeight());
    }

    private void removeSticky() {
        if (stickyHolder == null) {
            return;
        }
        View sticky = stickyHolder.itemView;
        if (sticky.getParent() instanceof ViewGroup) {
            ((ViewGroup) sticky.getParent()).removeView(sticky);
        }
        if (recyclerView != null && recyclerView.getAdapter() instanceof StickyHeaderProvider.StickyListener) {
            ((StickyHeaderProvider.StickyListener) recyclerView.getAdapter()).teardownStickyHeaderView(sticky);
        }
        // stale is left as it is; the next showSticky clears it.
        stickyHolder = null;
        stickyPosition = RecyclerView.NO_POSITION;
    }
}
