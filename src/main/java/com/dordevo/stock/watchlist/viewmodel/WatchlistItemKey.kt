/*
 * Identifies a watch-list row by security code and data type. A key with a null dataType never
 * matches any snapshot, even one built by from().
 */
package com.dordevo.stock.watchlist.viewmodel

import com.dordevo.stock.bean.QuotesSnapshot

data class WatchlistItemKey(
    val securityCode: String?,
    val dataType: Int?,
) {

    fun matches(snapshot: QuotesSnapshot): Boolean {
        return securityCode == snapshot.securityCode && dataType != null && dataType == snapshot.dataType
    }

    companion object {
        fun from(snapshot: QuotesSnapshot): WatchlistItemKey {
            return WatchlistItemKey(snapshot.securityCode, snapshot.dataType)
        }
    }
}
