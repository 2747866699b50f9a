/*
 * Single-method callback for loading more, handed a ProgressBar by its caller.
 */
package com.draledor.stock.ui.market.optionchain.helper

import android.widget.ProgressBar

/**
 * 加载更多
 */
interface LoadMoreCallback {

    fun loadMore(progressBar: ProgressBar)

}
