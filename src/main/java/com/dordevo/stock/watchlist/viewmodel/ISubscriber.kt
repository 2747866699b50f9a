package com.dordevo.stock.watchlist.viewmodel

import com.dordevo.stock.bean.QuotesSnapshot

/**
 * 報價訂閱者
 */
interface ISubscriber {
    /**
     * 獲取當前可見的報價數據
     */
    fun getVisibleItems(): List<QuotesSnapshot>?

    fun getVisibleItemKeys(): List<WatchlistItemKey>? = WatchlistKeys.fetchVisibleKeys(this)
}
