package com.draledor.stock.ui.market.widget;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * An adapter that names its header rows; {@link StickyLinearLayoutManager} keeps the header of the
 * rows at the top pinned while they scroll.
 */
public interface StickyHeaderProvider {

    boolean isStickyHeader(int position);

    /** Told when a pinned copy of a header is put up and taken down. */
    interface StickyListener {
        void setupStickyHeaderView(@Nullable View stickyView);

        void teardownStickyHeaderView(@Nullable View view);
    }
}
