/*
 * Global layout listener that unregisters itself from the dialog's RecyclerView on its first
 * callback.
 */
package com.hs.quotes.detail.tab.option.gex.dialog

import android.view.ViewTreeObserver

/**
 * RecyclerView布局监听器
 */
class RecyclerLayoutListener(
    private val dialog: GexSellPriceDialog,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        dialog.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
