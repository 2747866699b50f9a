/*
 * Sends one SensorsTracker event for a stock click in the side drawer of the stock detail page,
 * with the tab name, click position and stock ID as properties; null arguments go into the
 * property map unchanged.
 */
package com.dordevo.stock.watchlist.stocklist

import com.draledor.stock.tool.SensorsTracker

object StockClickTracker {
    @JvmStatic
    fun reportStockClick(tabName: String?, clickPosition: Int?, stockID: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_Sidelist_Stock_Click", "个股详情页侧边栏抽屉股票点击",
            mapOf(
                "Tab_Name" to tabName,
                "Click_Position" to clickPosition,
                "Clicked_Stock_ID" to stockID
            )
        )
    }
}
