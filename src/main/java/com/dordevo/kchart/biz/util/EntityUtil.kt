/*
 * Supplies chart sizing per market. getPointCount picks a point count from a chain of data-type
 * checks. getMin5Extra sizes a MinsChartData from a future's configured five-day points before
 * handing it to the callback.
 */
package com.dordevo.kchart.biz.util

import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import util.ResultCallback

class EntityUtil {
    companion object {



        /**
         * The first matching branch wins: futures are checked first, and the option checks come
         * before the general US market check. allDay changes only the special option types (184 vs
         * 102), basic US options (180 vs 99) and the US market (244 vs 99). Unmatched types get
         * 99.
         */
        fun getPointCount(dataType: Int, allDay: Boolean = false): Int {
            if (FutureDataTypeUtil.isFutureDataType(dataType)) {
                val itemInfo = FutureDataTypeUtil.getDataTypeItem(dataType)
                // Falls back to 99 when no config item exists or the count converts to null.
                return itemInfo?.fiveDayPoints?.toInt() ?: 99
            } else if (StockCodeUtils.isThirdMarket(dataType)) {
                return 61
            } else if (StockCodeUtils.isHkMarket(dataType)) {
                return 84
            } else if (isSpecialDataType(dataType)) {
                return if (allDay) 184 else 102
            } else if (MarketTypeChecker.isUsOptionBasic(dataType.toString())) {
                return if (allDay) 180 else 99
            } else if (MarketTypeChecker.isUsVix(dataType.toString())) {
                return 192
            } else if (StockCodeUtils.isUsMarket(dataType)) {
                return if (allDay) 244 else 99
            } else if (dataType == 50001) {
                return 84
            } else if (dataType == 50002) {
                return 360
            } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
                return 360
            }
            return 99
        }

        fun isSpecialDataType(dataType: Int): Boolean {
            val type = dataType.toString()
            return MarketTypeChecker.isUsOptionRg(type) || MarketTypeChecker.isUsOptionR(type)
        }


        fun getMin5Extra(
            dataType: Int,
            entity: MinsChartData?,
            code: String,
            callBack: ResultCallback<MinsChartData?>
        ) {
            // The callback runs once on every path, synchronously, and receives null only when
            // entity is null.
            if (entity == null) {
                callBack.onResult(null)
                return
            }

            //期货：按配置的五日点位数设置
            if (FutureDataTypeUtil.isFutureDataType(dataType)) {
                val itemInfo = FutureDataTypeUtil.getDataTypeItem(dataType)
                if (itemInfo != null) {
                    entity.cellSize = itemInfo.fiveDayPoints.toInt()
                    // Example: fiveDayPoints 60 gives cellSize 60 and maxShow 300. The entity is
                    // changed in place and the same object is passed on.
                    entity.maxShow = entity.cellSize * 5
                }
                callBack.onResult(entity)
                return
            }
            callBack.onResult(entity)
        }


    }
}
