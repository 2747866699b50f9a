/*
 * Decodes the bundled futureTypesConfig JSON resource once, on first use of the object, then
 * serves the parsed list or finds an entry by market name.
 */
package com.hs.kmp.biz.util

import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.getContent
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.Market
import kotlinx.serialization.decodeFromString

object FutureTypesSourceManager {

    private val configList =
        JsonUtils.json.decodeFromString<List<StockDataTypeConfigData>>(MR.files.futureTypesConfig_json.getContent())

    val futuresTypesConfigList: List<StockDataTypeConfigData>
        get() = configList

    private fun buildMarketMap(): Map<String?, StockDataTypeConfigData> =
        configList.associateBy { it.market }

    fun getSourceByMarket(market: Market): StockDataTypeConfigData? {
        // The map is rebuilt on every call, and when market values repeat, associateBy keeps the
        // last entry.
        val marketMap = buildMarketMap()
        return marketMap[market.name]
    }
}
