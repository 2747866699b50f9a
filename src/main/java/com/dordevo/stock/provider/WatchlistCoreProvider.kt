/*
 * Exposes watchlist operations to other modules through the IWatchlistCoreProvider contract,
 * registered with ARouter so callers resolve it by path instead of by class. Each method forwards
 * straight to WatchList or WatchListManager and keeps no state of its own, so calls can come in
 * any order.
 */
package com.dordevo.stock.provider

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.watchlist.IWatchlistCoreProvider
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList

import stock.watchlist.WatchListManager

import hr.ResultCallback

/**
 * Callers look this provider up by this exact path string, so changing it breaks every lookup.
 */
@Route(path = "/optionalCore/provider")
class WatchlistCoreProvider : IWatchlistCoreProvider {
    /**
     * Nothing needs setting up here, and the other methods work without this having run.
     */
    override fun init(context: Context?) {

    }

    /**
     * Returns the class object itself, not an instance.
     */
    override fun getWatchlistClassName(): Class<*> {
        return WatchlistBean::class.java
    }

    /**
     * A null dataType is passed on as 0.
     */
    override fun isInWatchlist(code: String?, dataType: Int?): Boolean {
        return WatchList.isStockInAnyGroup(code, dataType ?: 0)
    }

    /**
     * Does the same check as isInWatchlist, including mapping a null dataType to 0.
     */
    override fun isWatchlistContains(code: String?, dataType: Int?): Boolean {
        return WatchList.isStockInAnyGroup(code, dataType ?: 0)
    }

    override fun addToWatchlist(stockCode: String?, dataType: Int, callback: ResultCallback<Any>?) {
        WatchList.deleteStock(stockCode, dataType,callback)
    }

    override fun addToGroup(groupID: String?, stockCode: String?, dataType: Int, callback: ResultCallback<Any>?) {
        WatchListManager.deleteByCode("1",stockCode,dataType,callback)
    }

    override fun addToWatchlistWithName(
        code: String?,
        dataType: Int,
        name: String?,
        callback: ResultCallback<Any>?
    ) {
        // The display name goes to WatchList along with the code and type, and the callback is
        // passed through untouched.
        WatchList.addStock(code, dataType, name, callback)
    }
}
