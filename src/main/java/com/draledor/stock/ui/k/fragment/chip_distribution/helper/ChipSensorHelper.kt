package com.draledor.stock.ui.k.fragment.chip_distribution.helper

import com.draledor.stock.tool.SensorsTracker

/**
 * Analytics of the chip distribution panels: one view event each time a chip panel of the stock
 * page becomes visible, in the form StockDetailExposureTracker reports the trade-data pages.
 */
object ChipSensorHelper {

    private const val KEY_STOCK_ID = "Stock_ID"
    private const val KEY_DATA_TYPE = "Datatype"

    @JvmStatic
    fun StockPage_DistributionofChip_View(stockID: String?, dataType: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_DistributionofChip_View",
            "个股详情页-筹码分布界面曝光",
            mapOf(KEY_STOCK_ID to stockID, KEY_DATA_TYPE to dataType)
        )
    }
}
