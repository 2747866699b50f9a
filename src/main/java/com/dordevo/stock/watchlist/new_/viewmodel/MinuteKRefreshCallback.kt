/*
 * Sends minute K-line results from MinuteKHelper to the view model's klineBeans.
 */
package com.dordevo.stock.watchlist.new_.viewmodel

import com.dordevo.stock.watchlist.util.MinuteKHelper
import com.draledor.stock.ui.userstocks.bean.MinuteKBean

class MinuteKRefreshCallback internal constructor(
    private val model: WatchlistViewModel,
) : MinuteKHelper.DataCallback {
    override fun onResult(modules: List<MinuteKBean?>?) {
        if (!modules.isNullOrEmpty()) {
            // Null entries are removed first. A null or empty result posts nothing.
            model.klineBeans.postValue(modules.filterNotNull())
        }
    }
}
