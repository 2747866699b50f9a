/*
 * Declares a single no-argument callback, onRefresh, for callers that need a refresh signal.
 */
package com.dordevo.stock.watchlist.util

interface RefreshCallback2 {

    fun onRefresh()

}
