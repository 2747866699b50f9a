/*
 * Builds chart entities from a KlineBean's raw string rows and splices fresh minute rows onto an
 * existing TechnicalIndexEntity. mergeMinuteEntity copies the old entries and trims from the end
 * every entry not earlier than the first new row. It then appends every new row converted by
 * getMinuteTradeEntity, seeding the first appended row's currentValue from where old and new data
 * join.
 */
package com.draledor.stock.ui.widget.kChart.ext

import com.draledor.common.tools.DateUtil2
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity

/**
 * 分时时线的合并
 */
fun KlineBean?.mergeMinuteEntity(
    minuteEntity: TechnicalIndexEntity?,
): TechnicalIndexEntity? {
    if (this?.tradeData == null)
        return null
    if (minuteEntity == null)
        return null

    val list = ArrayList<MinuteTradeEntity>()
    list.addAll(minuteEntity.allKlineTradeEntities)

    val tradeData = (this.tradeData)
    val lastMinuteTradeEntity = tradeData[0].getMinuteTradeEntity()
    val lastName = lastMinuteTradeEntity.name
    // The first new row's minute time is the cut point, and names are reduced to twelve digits
    // before parsing.
    val lastDate = DateUtil2.parseDateSafe(lastName!!.minute2yyyyMMddHHmm(), "yyyyMMddHHmm")

    // 从后往前裁掉与新数据重叠的记录，并取衔接处的价格赋给新数据的首条
    var currentValue = 0f
    var isFind = false
    run block@{
        // Example: with old entries at 09:30, 09:31 and 09:32 and new data starting at 09:31, the
        // 09:32 and 09:31 entries are removed, and 09:30, being earlier, stops the loop and
        // supplies its price. An exact name match also stops the loop after that entry is removed,
        // keeping the previous entry's numericValue set at the top of the pass.
        for (i in list.size - 1 downTo 0) {
            val minuteTradeEntity = list[i] as MinuteTradeEntity
            if (i > 0) {
                currentValue = (list[i - 1] as MinuteTradeEntity).numericValue
            } else {
                currentValue = (list[0] as MinuteTradeEntity).currentValue
            }
            val kLineName = minuteTradeEntity.name
            val minuteName = kLineName!!.minute2yyyyMMddHHmm()
            val minuteDate = DateUtil2.parseDateSafe(minuteName, "yyyyMMddHHmm")

            if (DateUtil2.isAfter(lastDate, minuteDate)) {
                currentValue = minuteTradeEntity.price
                isFind = true
                return@block
            } else {
                list.removeAt(i)
            }

            if (lastName == kLineName) {
                isFind = true
                return@block
            }
        }
    }
    // If no earlier entry was found, the first new row is seeded with zero.
    if (!isFind) {
        currentValue = 0f
    }

    val dataType = minuteEntity.dataType
    for (i in 0 until tradeData.size) {
        val tradeEntity = tradeData[i].getMinuteTradeEntity()
        if (i == 0)
            tradeEntity.currentValue = currentValue
        list.add(tradeEntity)
    }
    val chartDataArrayList = TechnicalIndexEntity(
        list, dataType,
        minuteEntity.preClosePrice
    )
    return chartDataArrayList

}

/**
 * Arguments take columns 0, 2, 5, 1, 3, 4, 6, 7 and 8 in that order, and a null row or one with
 * fewer than nine columns gives all empty strings.
 */
fun Array<String>?.getKlineTradeEntity(): StockQuote {
    if (this != null && this.size > 8) {
        return StockQuote(
            this[0],
            this[2],
            this[5],
            this[1],
            this[3],
            this[4],
            this[6],
            this[7],
            this[8]
        )
    }
    return StockQuote("", "", "", "", "", "", "", "", "")
}


fun Array<String>?.getMinuteTradeEntity(): MinuteTradeEntity {
    if (this != null && this.size > 8) {
        // Column 9 is optional, so a row of exactly nine columns gets an empty last argument.
        val netCapital = if (this.size > 9) this[9] else ""
        return MinuteTradeEntity(
            this[0],
            this[2],
            this[6],
            this[1],
            this[3],
            this[4],
            this[5],
            this[7],
            this[8],
            netCapital
        )
    }
    return MinuteTradeEntity("", "", "", "", "", "", "", "", "", "")
}
