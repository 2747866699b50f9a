/*
 * Turns a KlineBean's raw string rows into StockQuote candles and combines them with an existing
 * IndexCandleEntity in three ways. New rows can be prepended when older than its first candle,
 * appended when newer than its last candle, or used to replace its trailing days. All three paths
 * convert rows through getConvertKlineTradeEntity and keep the existing entity's dataType and
 * preClosePrice.
 */
package com.draledor.stock.ui.widget.kChart.ext

import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote

/**
 * 分时转日线
 */
fun KlineBean?.convertToKlineEntity(dataType: Int): IndexCandleEntity? {
    if (this?.tradeData == null) return null
    val kLineList = ArrayList<StockQuote>()
    // Each row is converted in order, and the bean's preClosePrice string becomes the float passed
    // to the entity.
    tradeData.forEach { row -> kLineList.add(row.getConvertKlineTradeEntity()) }
    return IndexCandleEntity(kLineList, dataType, TextFormatUtils.parseFloatOrZero(preClosePrice))
}

/**
 * Uses the same column layout as getMinuteTradeEntity, except that column 8 is dropped and the
 * optional column 9 goes last. A null row or one with fewer than nine columns gives all empty
 * strings.
 */
fun Array<String>?.getConvertKlineTradeEntity(): StockQuote {
    if (this != null && this.size > 8) {
        val netCapital = if (this.size > 9) this[9] else ""
        return StockQuote(
            this[0],
            this[2],
            this[6],
            this[1],
            this[3],
            this[4],
            this[5],
            this[7],
            netCapital
        )
    }
    return StockQuote("", "", "", "", "", "", "", "", "")
}

fun KlineBean?.minuteConvert2KlineGetMore(klineEntity: IndexCandleEntity): IndexCandleEntity? {
    if (this == null || tradeData == null) return null
    val entities = klineEntity.allKlineTradeEntities
    if (entities.size == 0) return null

    val first = entities[0]
    val firstName = first.name
    if (TextFormatUtils.isEmpty(firstName)) return null

    val firstDate = firstName!!.minute2yyyyMMddHHmmDate()
    var list: ArrayList<StockQuote> = ArrayList()

    // Only rows strictly earlier than the current first candle's minute time are kept, so this
    // path supplies older history.
    tradeData.forEach {
        val convert = it.getConvertKlineTradeEntity()
        val convertDate = convert.name?.minute2yyyyMMddHHmmDate()
        if (DateUtil2.isBefore(convertDate, firstDate)) {
            list.add(convert)
        }
    }
    // Non-empty input with nothing older yields null, while an empty tradeData yields an empty
    // entity.
    if (tradeData.size > 0 && list.size == 0) {
        return null
    }

    return IndexCandleEntity(list, klineEntity.dataType, klineEntity.preClosePrice)
}


fun KlineBean?.minuteConvert2KlineNew(klineEntity: IndexCandleEntity): IndexCandleEntity? {
    if (this == null || tradeData == null || tradeData.isEmpty()) return null
    val entities = klineEntity.allKlineTradeEntities
    if (entities == null || entities.size == 0) return null

    val last = entities[entities.size - 1]
    val lastName = last.name
    if (TextFormatUtils.isEmpty(lastName)) return null
    val lastZ = lastName!!.replace("-", "")
    if (lastZ.length < 2) return null

    // The last two digits are dropped so the comparison uses a coarser key. A twelve-digit
    // yyyyMMddHHmm name leaves ten digits and is compared by hour, and any other remaining length
    // is parsed with yyyyMMdd.
    val lastSub = lastZ.substring(0, lastZ.length - 2)
    val lastLength = lastZ.length
    val keyPattern = if (lastSub.length == 10) "yyyyMMddHH" else "yyyyMMdd"
    val lastDate = DateUtil2.parseDateSafe(lastSub.trim { it <= ' ' }, keyPattern)
    val subList: ArrayList<StockQuote> = ArrayList()

    tradeData.forEach {
        val convert = it.getConvertKlineTradeEntity()
        // Each new name is cut to the same length as the last candle's key, and only rows strictly
        // after that key are added.
        val name = convert.name.replace("-", "").substring(0, lastLength - 2)
        if (DateUtil2.isAfter(DateUtil2.parseDateSafe(name.trim { ch -> ch <= ' ' }, keyPattern), lastDate)) {
            subList.add(convert)
        }
    }

    return IndexCandleEntity(subList, klineEntity.dataType, klineEntity.preClosePrice);
}


/**
 * 分钟图合并到日线图中使用
 */
fun KlineBean?.minuteConvert2KlineTimer(
    klineEntity: IndexCandleEntity,
): IndexCandleEntity? {
    if (this?.tradeData == null)
        return null
    val list = ArrayList<StockQuote>()
    val entities = klineEntity.allKlineTradeEntities

    list.addAll(entities)

    val tradeData = (this.tradeData)
    val lastMinuteTradeEntity = tradeData[0].getConvertKlineTradeEntity()
    val lastK = lastMinuteTradeEntity.name
    // The first new row's day is the cut point; only its first eight digits count, so the time
    // within the day is ignored.
    val lastKD = lastMinuteTradeEntity.name.minute2yyyyMMddDate()

    var currentValue = 0f
    var isFind = false
    run block@{
        // This works like mergeMinuteEntity but by day. Old candles on or after the new data's
        // first day are removed back to the first earlier day, whose numericValue becomes the
        // seed. A matching name stops the loop sooner, with the previous candle's numericValue as
        // the seed.
        for (i in list.size - 1 downTo 0) {
            val stockQuote = list[i] as StockQuote
            if (i > 0) {
                currentValue = (list[i - 1] as StockQuote).numericValue
            } else {
                currentValue = (list[0] as StockQuote).currentValue
            }
            val kName = stockQuote.name
            val dNum = stockQuote.name.minute2yyyyMMddDate()

            if (DateUtil2.isAfter(lastKD, dNum)) {
                currentValue = stockQuote.numericValue
                isFind = true
                return@block
            } else {
                list.removeAt(i)
            }

            if (lastK == kName) {
                isFind = true
                return@block
            }
        }
    }
    // If nothing earlier was found, the seed is zero.
    if (!isFind) {
        currentValue = 0f
    }

    val dataType = klineEntity.dataType
    for (i in 0 until tradeData.size) {
        val tradeEntity = tradeData[i].getConvertKlineTradeEntity()
        // Only the first appended candle gets the seed, which links it to the kept history.
        if (i == 0)
            tradeEntity.currentValue = currentValue
        list.add(tradeEntity)
    }
    val chartDataArrayList = IndexCandleEntity(
        list, dataType,
        klineEntity.preClosePrice
    )
    return chartDataArrayList

}
