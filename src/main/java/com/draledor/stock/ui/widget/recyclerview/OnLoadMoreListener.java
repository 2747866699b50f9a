package com.draledor.stock.ui.widget.recyclerview;

/** Called when the list is scrolled to its last row and the footer can load more. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
