/*
 * Sends one analytics event per call for the exposure of the stock detail trading data page, with
 * the view parameter, stock id and data type as event properties via SensorsTracker.
 */
package com.draledor.stock.ui.market.weavesdetail

import com.draledor.stock.tool.SensorsTracker

object StockDetailExposureTracker {

    private const val SENSOR_VIEW_EVENT_NAME = "StockPage_TickerStatisticCYQ_Page_View"
    private const val SENSOR_VIEW_PAGE_NAME = "个股详情页-成交数据界面曝光"
    private const val KEY_VIEW_PARA = "View_para"
    private const val KEY_STOCK_ID = "Stock_ID"
    private const val KEY_DATA_TYPE = "Datatype"

    @JvmStatic
    fun reportExposure(viewPara: String?, stockID: String?, dataType: String?) {
        // Null arguments stay in the map unchanged.
        val info = mapOf(
            KEY_VIEW_PARA to viewPara,
            KEY_STOCK_ID to stockID,
            KEY_DATA_TYPE to dataType,
        )
        SensorsTracker.trackEventWithProps(SENSOR_VIEW_EVENT_NAME, SENSOR_VIEW_PAGE_NAME, info)
    }
}
