/*
 * Exposes the screener to other modules as an ARouter provider at /screener/provider, and hands
 * every call to SelectionNavigator; init does no setup.
 */
package com.dordevo.screener.global

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.screener.IScreenerProvider
import screener.SelectionNavigator

@Route(path = "/screener/provider")
class ScreenerProvider : IScreenerProvider {
    /**
     * This only refreshes the stored plan count, which is the same work as onWatchlistShown; no
     * page is opened here.
     */
    override fun openScreener(context: Context?) {
        SelectionNavigator.refreshPlanCount(context)
    }

    /**
     * Passes the caller's data type and path map unchanged to the selection list.
     */
    override fun openScreenerWithPaths(context: Context?, dataType: Int, pathMap: Map<String, String?>?) {
        SelectionNavigator.openSelectionList(context, dataType, pathMap)
    }

    // The watchlist page is shown: refresh the stored screener plan count.
    override fun onWatchlistShown(context: Context?) {
        SelectionNavigator.refreshPlanCount(context)
    }

    override fun init(context: Context?) {
    }
}
