/*
 * Declares an ARouter provider that opens the screener, optionally for a data type with a map of
 * path values, and receives a watchlist-shown signal.
 */
package com.dordevo.router.provider.screener

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IScreenerProvider : IProvider {

    fun openScreener(context: Context?)

    fun openScreenerWithPaths(context: Context?, dataType: Int, pathMap: Map<String, String?>?)

    /** The watchlist page became visible. */
    fun onWatchlistShown(context: Context?)
}
