/*
 * Picks a column width for a data type by trying, in order, the trading-hours triple, the futures
 * item, and then the market checks, with 391 as the fallback. The first match wins, so a futures
 * type that has trading hours never reaches the futures branch.
 */
package com.dordevo.quotes.util

import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.FutureDataTypeUtil
import app.quote.session.TradingHours

/**
 * 通过datatype来匹配所需细分展示的宽度
 */
object DataTypeWidth {

    /**
     * 获取某个datatype的宽度
     */
    fun columnWidth(dataType: Int): Int {
        val tradingHours: Triple<List<String>, List<String>, Int>? = TradingHours.getTradingHours(dataType)
        if (tradingHours != null) {
            return tradingHours.third
        }
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            val item = FutureDataTypeUtil.getDataTypeItem(dataType)
            if (item != null) {
                // Points that do not parse give 0. The 331 fallback below applies only when no
                // item is found.
                return StringUtils2.parseIntOrZero(item.points)
            }
            return 331
        }
        if (CodeConverter.isHkMarket(dataType)) {
            return 331
        }
        if (CodeConverter.isUsMarket(dataType)) {
            return 391
        }
        if (CodeConverter.isThirdMarket(dataType)) {
            return 241
        }
        return 391
    }
}
