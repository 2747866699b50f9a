/*
 * Converts K-line rows, each an array of strings, into IndexCandleEntity objects and merges newly
 * arrived rows into an existing entity. Every row goes through getKlineTradeEntity, so a short or
 * null row becomes an all-empty StockQuote instead of failing. Both merge functions return a new
 * entity that carries over the given entity's data type, previous close and code.
 */
package com.dordevo.kchart.biz.ext

import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote

inline fun KLineBean?.toKlineEntity(dataType: Int, code: String?): IndexCandleEntity? {
    // A null bean or empty trade data gives null, not an empty entity.
    if (this == null) {
        return null
    }
    val tradeData = tradeData
    if (tradeData.isNullOrEmpty()) {
        return null
    }
    val list = arrayListOf<StockQuote>()
    for (kLineTradeData in tradeData) {
        // Null cells become "" and a null row becomes an empty StockQuote, so the list keeps one
        // entry per input row.
        list.add(kLineTradeData?.map { it.orEmpty() }?.toTypedArray().getKlineTradeEntity())
    }
    return IndexCandleEntity(list, dataType, TextFormatUtils.parseFloatOrZero(preClosePrice)).apply {
        this.code = code
    }
}

/**
 * Same conversion as toKlineEntity, but code is left unset.
 */
inline fun KlineBean?.toKlineEntityWithoutCode(dataType: Int): IndexCandleEntity? {
    if (this == null) {
        return null
    }
    val tradeData = tradeData
    if (tradeData.isNullOrEmpty()) {
        return null
    }
    val list = arrayListOf<StockQuote>()
    for (kLineTradeData in tradeData) {
        list.add(kLineTradeData?.map { it.orEmpty() }?.toTypedArray().getKlineTradeEntity())
    }
    return IndexCandleEntity(list, dataType, TextFormatUtils.parseFloatOrZero(preClosePrice))
}

fun ArrayList<Array<String>>?.filterSameDay(klineEntity: IndexCandleEntity?): IndexCandleEntity? {
    if (this.isNullOrEmpty()) {
        return null
    }
    klineEntity ?: return null
    val allKlineTradeEntities = klineEntity.allKlineTradeEntities
    if (allKlineTradeEntities.isNullOrEmpty()) {
        return null
    }
    val name = allKlineTradeEntities.firstOrNull()?.name?.takeIf { it.isNotEmpty() } ?: return null
    // For example "2024-03-0500" loses its dashes to "2024030500", and dropping the last two
    // characters leaves "20240305" to parse as yyyyMMdd.
    val first = name.replace(Regex("-"), "")
    if (first.length < 2) {
        return null
    }
    // 去掉末两位后按 yyyyMMdd 解析出日期
    val firstDate = DateUtil2.parseDateSafe(first.substring(0, first.length - 2).trim(), "yyyyMMdd")
    val klineList = arrayListOf<StockQuote>()
    for (i in 0 until this.size) {
        val iKlineTradeData = this.getOrNull(i).getKlineTradeEntity()
        // Each new name is cut to the first name's length minus two, so both dates come from
        // strings of the same size.
        val end = DateUtil2.parseDateSafe(
            iKlineTradeData.name
                .replace(Regex("-"), "")
                .substring(0, first.length - 2).trim(), "yyyyMMdd"
        )
        // 只保留早于首根K线日期的数据，遇到不满足的即停止
        if (DateUtil2.isBefore(end, firstDate)) {
            klineList.add(iKlineTradeData)
        } else {
            // Any rows after the first one that is not before the cutoff are dropped, even if they
            // are earlier.
            break
        }
    }

    return IndexCandleEntity(klineList, klineEntity.dataType, klineEntity.preClosePrice).apply {
        this.code = klineEntity.code
    }
}

/**
 * Needs at least nine elements, passed to the constructor in the order 0, 2, 5, 1, 3, 4, 6, 7, 8,
 * so the array layout and the parameter order must be changed together.
 */
inline fun Array<String>?.getKlineTradeEntity(): StockQuote {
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

fun ArrayList<Array<String>>?.getTimerKlineEntity(klineEntity: IndexCandleEntity): IndexCandleEntity? {
    if (this.isNullOrEmpty()) {
        return null
    }
    val allKlineTradeEntities = klineEntity.allKlineTradeEntities

    val newList: ArrayList<StockQuote> = arrayListOf()
    // The removals below act on this new list, so the given entity's list is left as it was.
    newList.addAll(allKlineTradeEntities)

    // 1. 	 先清理最后一根K线的点
    // 以第一条新数据的时间为准
    val newKlineTradeData = this[0].getKlineTradeEntity()
    val dataTime = newKlineTradeData.name.replace(Regex("-"), "")
    val dateStr = dataTime.substring(0, dataTime.length - 2).trim()
    val newKDate = DateUtil2.parseDateSafe(dateStr, "yyyyMMddHHmmssSSS")
    // 从末尾向前移除时间不早于新数据的K线，移除到时间相同的那根为止
    var iterator = newList.listIterator(newList.size)
    while (iterator.hasPrevious()) {
        val oldKline = iterator.previous()
        val oldKlineTime = oldKline.name.replace(Regex("-"), "")
            .substring(0, dataTime.length - 2).trim()
        val oldKlineDateTime = DateUtil2.parseDateSafe(oldKlineTime, "yyyyMMddHHmmssSSS")
        if (DateUtil2.isAfter(newKDate, oldKlineDateTime)) {
            break
        } else {
            // With old candles at 09:29, 09:30 and 09:31 and a first new row at 09:30, 09:31 is
            // removed and the scan goes on, then 09:30 is removed and matches, so the scan stops
            // with 09:29 kept.
            iterator.remove()
            if (dateStr != oldKlineTime) {
                // A fresh iterator at the removed position lets the backward scan move on to the
                // next older candle.
                iterator = newList.listIterator(iterator.nextIndex())
            } else {
                break
            }
        }
    }
    // 2. 再继续添加实时K线
    for (kLineTradeData in this) {
        // All new rows are appended, including the one that replaces the candle matched above.
        newList.add(kLineTradeData.getKlineTradeEntity())
    }
    return IndexCandleEntity(newList, klineEntity.dataType, klineEntity.preClosePrice).apply {
        this.code = klineEntity.code
    }
}
