/*
 * Declares an ARouter provider for core watchlist lookups and additions. The add methods report
 * their outcome through an optional ResultCallback instead of a return value.
 */
package com.dordevo.router.provider.watchlist

import com.alibaba.android.arouter.facade.template.IProvider

import hr.ResultCallback

interface IWatchlistCoreProvider : IProvider {
    /**
     * Returns a Class of any kind, not only a Fragment class.
     */
    fun getWatchlistClassName(): Class<*>

    fun isWatchlistContains(code: String?, dataType: Int?): Boolean
    fun isInWatchlist(code: String?, dataType: Int?): Boolean

    fun addToGroup(
        groupID: String?,
        stockCode: String?,
        dataType: Int,
        callback: ResultCallback<Any>?
    )

    fun addToWatchlist(stockCode: String?, dataType: Int, callback: ResultCallback<Any>?)

    fun addToWatchlistWithName(code: String?, dataType: Int, name: String?, callback: ResultCallback<Any>?)
}
