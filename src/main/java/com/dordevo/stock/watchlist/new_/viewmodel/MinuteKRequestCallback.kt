/*
 * Holds the view model it was built with and publishes each non-empty K-line batch to klineBeans
 * for observers.
 */
package com.dordevo.stock.watchlist.new_.viewmodel

import com.dordevo.stock.watchlist.util.MinuteKHelper
import com.draledor.stock.ui.userstocks.bean.MinuteKBean

/**
 * 分时 K 线加载完成后的回调，数据非空时推送给 UI。
 */
class MinuteKRequestCallback internal constructor(
    private val model: WatchlistViewModel,
) : MinuteKHelper.DataCallback {
    override fun onResult(modules: List<MinuteKBean?>?) {
        // When nothing usable arrives, the previously posted list stays.
        if (!modules.isNullOrEmpty()) model.klineBeans.postValue(modules.filterNotNull())
    }
}
