package com.draledor.stock.ui.widget.recyclerview;

/** Called when the list is pulled or set to refreshing. */
public interface OnRefreshListener {
    void onRefresh();
}
