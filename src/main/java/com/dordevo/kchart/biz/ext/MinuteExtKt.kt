/*
 * Turns raw minute-chart rows, each an array of strings, into MinuteTradeEntity lists wrapped in
 * TechnicalIndexEntity, for two response bean types (KLineBean and KlineBean) that each get a full
 * conversion, a page of older history and a merge of cached rows with the newest rows. Full
 * conversion first runs findCloseTimeIndices, so rows whose element 8 would crowd a nearby label
 * get an empty horizontal time. When allDay is set, each converted row's time goes through
 * minute2HHmmDate and applyUsPreStatusShortDay. The history and merge paths read the cached
 * entity's allKlineTradeEntities and keep its dataType and preClosePrice.
 */
package com.dordevo.kchart.biz.ext

import com.hs.kchart.ext.minute2HHmmDate
import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.ext.getMinuteTradeEntity as getKlineMinuteTradeEntity
import java.util.ArrayList

/**
 * 扩展函数
 * 闭市时间点的查找工具方法
 * 各种转换的工具方法
 */


/**
 * 找出 index == 8 的 data 对象中，时间发生异常的位置
 * @return Set<Int> - 闭市时间点的索引集合
 */
private fun List<*>.findCloseTimeIndices(minGap: Int = 8): Set<Int> {
    // 提取合法时间点并记录其索引
    val validTimes = mapIndexedNotNull { index, item ->
        (item as? Array<*>)
            ?.takeIf { it.size > 8 }
            ?.let { it[8]?.toString().orEmpty() }
            ?.takeIf { it.isNotEmpty() }
            ?.let { index to it }
    }

    // 收集可疑的闭市索引（优先记录逻辑异常的时间点）
    return mutableSetOf<Int>().apply {
        // Pairs are taken over validTimes, so rows without a label are skipped and the gap is
        // measured in original row indices. A flagged index still acts as prev for the next pair.
        // Example with minGap 8: labels at rows 0 and 5 are 5 apart, so one of them is flagged;
        // labels at rows 0 and 10 are not.
        validTimes.zipWithNext().forEach { (prev, current) ->
            val (_, prevTime) = prev
            val (currIndex, currTime) = current

            // 核心逻辑：在 minGap 个间隔内比较时间格式
            if (currIndex - prev.first < minGap) {
                val prevHasColon = ':' in prevTime
                val currHasColon = ':' in currTime

                // Only one index per close pair is flagged. A label with a colon loses to a
                // neighbour without one: prev at row 3 with a colon and current at row 6 without
                // one flags row 3. When both or neither have a colon, the later row is flagged.
                when {
                    currHasColon && !prevHasColon -> add(currIndex)
                    prevHasColon && !currHasColon -> add(prev.first)
                    else -> add(currIndex)
                }
            }
        }
    }
}


/**
 * 分时图数据转换
 */
fun KLineBean?.toMinuteEntity(dataType: Int, allDay: Boolean): TechnicalIndexEntity? {
    // A null bean or a null or empty tradeData gives null, so callers must treat null as having no
    // chart data.
    if (this == null ||
        this.tradeData.isNullOrEmpty()) {
        return null
    }

    val closeTimeIndices = this.tradeData!!.findCloseTimeIndices()
    val kLineTradeEntities = ArrayList<MinuteTradeEntity>()

    // Flagged indices pass showHorTime = false, so element 8 of that row becomes an empty string.
    this.tradeData!!.forEachIndexed { index, ss ->
        val entity = ss.getMinuteTradeEntity(index !in closeTimeIndices)
        if (allDay) {
            val time = entity.time
            val date = time.minute2HHmmDate()
            entity.applyUsPreStatusShortDay(date)
        }
        kLineTradeEntities.add(entity)
    }

    // preClosePrice goes through parseFloatOrZero, so a missing or unparsable value becomes 0.
    return TechnicalIndexEntity(
        kLineTradeEntities,
        dataType,
        TextFormatUtils.parseFloatOrZero(this.preClosePrice),
    )
}

/**
 * 分时图数据转换
 */
fun KlineBean?.toMinuteEntity(dataType: Int, allDay: Boolean): TechnicalIndexEntity? {
    // Unlike the KLineBean overload, only a null tradeData returns null. An empty list yields an
    // entity with no rows.
    if (this == null || this.tradeData == null) return null

    val closeTimeIndices = this.tradeData!!.findCloseTimeIndices()
    val kLineTradeEntities = ArrayList<MinuteTradeEntity>()

    this.tradeData!!.forEachIndexed { index, ss ->
        val entity = ss.getMinuteTradeEntity(index !in closeTimeIndices)
        if (allDay) {
            val time = entity.time
            val date = time.minute2HHmmDate()
            entity.applyUsPreStatusShortDay(date)
        }
        kLineTradeEntities.add(entity)
    }
    return TechnicalIndexEntity(
        kLineTradeEntities,
        dataType,
        TextFormatUtils.parseFloatOrZero(this.preClosePrice),
    )
}

/**
 * 通过 实体数据转换成 对象数据
 */
fun Array<out String?>?.getMinuteTradeEntity(showHorTime: Boolean = true): MinuteTradeEntity {
    // Rows need at least nine elements; null or shorter arrays become an entity of empty strings
    // instead of throwing. Elements reach the constructor in the order 0, 2, 6, 1, 3, 4, 5, 7,
    // then element 8 (empty when showHorTime is false), then element 9 if present, with a null
    // element 9 turned into an empty string.
    return if (this != null && this.size > 8) {
        MinuteTradeEntity(
            this[0], this[2], this[6],
            this[1], this[3], this[4],
            this[5], this[7],
            if (showHorTime) this[8] else "",
            if (this.size > 9) this[9].orEmpty() else ""
        )
    } else {
        // 防止数据源异常， 崩溃
        MinuteTradeEntity(
            "", "", "",
            "", "", "",
            "", "",
            "",
            ""
        )
    }
}

/**
 * 取出接口数据中早于缓存首条时间的历史数据
 */
fun KlineBean?.getMoreMinuteEntity(minuteEntity: TechnicalIndexEntity, allDay: Boolean) : TechnicalIndexEntity? {
    if (this == null || this.tradeData == null) return null

    val kLineTradeEntitiesListCache = minuteEntity.allKlineTradeEntities
    if (kLineTradeEntitiesListCache.isNullOrEmpty()) return null

    // Index 0 is the earliest cached row, so its name marks where the older history must stop.
    val cacheLastTime = kLineTradeEntitiesListCache[0].name
    if (TextFormatUtils.isEmpty(cacheLastTime)) return null

    // Removing &nbsp;, dashes and colons and keeping 12 characters turns a name shaped like
    // yyyy-MM-dd&nbsp;HH:mm into yyyyMMddHHmm. A name shorter than 12 characters after stripping
    // makes substring throw.
    val lastTimeStr = cacheLastTime.replace("&nbsp;", "")
        .replace("-", "").replace(":", "")
        .substring(0, 12)
    val cacheLastTimeDate = DateUtil2.parseDateSafe(lastTimeStr, "yyyyMMddHHmm")

    val minuteTradeJsonArray = this.tradeData!!
    val kLineTradeEntitiesList = ArrayList<MinuteTradeEntity>()

    for (minuteTradeJson in minuteTradeJsonArray) {
        // Rows here go through the imported getKlineMinuteTradeEntity, not this file's
        // getMinuteTradeEntity, and no close-time labels are suppressed.
        val entity = minuteTradeJson.getKlineMinuteTradeEntity()
        if (allDay) {
            val time = entity.time
            val date = time.minute2HHmmDate()
            entity.applyUsPreStatusShortDay(date)
        }
        val nameTime = entity.name
        val nameTimeStr = nameTime.replace("&nbsp;", "")
            .replace("-", "").replace(":", "")
            .substring(0, 12)
        val nameTimeDate = DateUtil2.parseDateSafe(nameTimeStr, "yyyyMMddHHmm")
        // Only the leading run of rows strictly earlier than the cache start is kept. The first
        // row at or after it ends the loop, so later rows are never examined.
        if (!DateUtil2.isBefore(nameTimeDate, cacheLastTimeDate)) {
            break
        }
        kLineTradeEntitiesList.add(entity)
    }

    // A non-empty response with nothing older returns null, while an empty response returns an
    // entity with no rows.
    if (minuteTradeJsonArray.size > 0 && kLineTradeEntitiesList.size == 0) {
        return null
    }
    return TechnicalIndexEntity(
        kLineTradeEntitiesList,
        minuteEntity.dataType,
        minuteEntity.preClosePrice,
    )
}



/**
 * 缓存加载出来的旧数据和 响应接口的最新数据
 * 将数据进行拼接
 *
 * 旧数据 + 最新的增量数据
 */
fun KlineBean?.getTimerMinuteEntity(
    minuteEntity: TechnicalIndexEntity,
    allDay: Boolean,
): TechnicalIndexEntity? {
    if (this == null || this.tradeData == null) {
        return null
    }
    val kLineTradeEntitiesListCache = minuteEntity.allKlineTradeEntities
    val kLineTradeEntities = ArrayList<MinuteTradeEntity>()
    // Rows are put into a new list, so the removals below do not change minuteEntity's own list.
    kLineTradeEntities.addAll(kLineTradeEntitiesListCache)

    // 首次获取第一条交易日期数据
    val tradeData = this.tradeData?: return null
    if (tradeData.isEmpty()) return null

    val kLineTradeEntity = tradeData[0].getKlineMinuteTradeEntity()
    if (allDay) {
        val time = kLineTradeEntity.time
        val date = time.minute2HHmmDate()
        kLineTradeEntity.applyUsPreStatusShortDay(date)
    }
    // Only the first eight characters after removing dashes are parsed, so here overlap is judged
    // by trading day. The later equality check uses the whole dash-free name.
    val timeStringFormat = kLineTradeEntity.name.replace("-".toRegex(), "")
    val tradeDate = DateUtil2.parseDateSafe(timeStringFormat.substring(0, 8), "yyyyMMdd")

    // 从缓存末尾往前查找：移除不早于新数据日期的缓存记录，并确定新数据首条的收盘价，找不到时为 0
    var closeValue = 0f
    // Example: cache rows a and b fall on an earlier day, and c and d fall on the new row's day,
    // with c's name equal to the new first row's. d is removed. At c, lastClose is b's
    // numericValue; c is removed and the names match, so closeValue is b's numericValue. Without a
    // match the walk reaches b, whose day is earlier, so b stays and its numericValue is used.
    var i = kLineTradeEntities.size - 1
    while (i >= 0) {
        val cacheItem = kLineTradeEntities[i]
        // 可用数据的前一个就是需要为首条记录的收盘价
        val lastClose = if (i > 0) {
            kLineTradeEntities[i - 1].numericValue
        } else {
            // With no earlier row, the first row's changeRate is taken instead.
            kLineTradeEntities[0].changeRate
        }
        val cacheTimeStr = cacheItem.name.replace("-".toRegex(), "")
        val cacheDate = DateUtil2.parseDateSafe(cacheTimeStr.substring(0, 8), "yyyyMMdd")
        if (DateUtil2.isAfter(tradeDate, cacheDate)) {
            closeValue = cacheItem.numericValue
            break
        }
        kLineTradeEntities.removeAt(i)
        // On a full-string match with the new first row, the previous row's closeValue is used, or
        // the first cached row's openValue when i is 0.
        if (timeStringFormat == cacheTimeStr) {
            closeValue = lastClose
            break
        }
        i--
    }
    val lastDataType = minuteEntity.dataType

    val minuteTradeJsonArray = this.tradeData
    for (i in 0 until minuteTradeJsonArray.size) {
        val minuteTradeJson = this.tradeData[i]
        val entity = minuteTradeJson.getKlineMinuteTradeEntity()
        if (allDay) {
            val time = entity.time
            val date = time.minute2HHmmDate()
            entity.applyUsPreStatusShortDay(date)
        }
        if (i == 0) {
            // Only the first new row is changed. It gets the close found above, or 0 when the
            // cache was empty or all of it was removed without a name match.
            entity.setCurrentValue(closeValue)
        }
        kLineTradeEntities.add(entity)
    }

    // dataType and preClosePrice come from the cached entity, not from the response.
    return TechnicalIndexEntity (
        kLineTradeEntities,
        lastDataType,
        minuteEntity.preClosePrice,
    )
}

/**
 * 取出接口数据中早于缓存首条时间的历史数据
 */
fun KLineBean?.getMoreMinuteEntity(minuteEntity: TechnicalIndexEntity, allDay: Boolean): TechnicalIndexEntity? {
    // Here an empty tradeData already returns null.
    if (this == null || this.tradeData.isNullOrEmpty()) return null

    val kLineTradeEntitiesListCache = minuteEntity.allKlineTradeEntities
    if (kLineTradeEntitiesListCache.isNullOrEmpty()) return null

    val cacheLastTime = kLineTradeEntitiesListCache[0].name
    if (TextFormatUtils.isEmpty(cacheLastTime)) return null

    // Names are normalized with common2yyyyMMddHHmm and parsed with yyyyMMddHHmm, so the
    // comparison works to the minute.
    val cacheLastTimeDate = DateUtil2.parseDateSafe(cacheLastTime.common2yyyyMMddHHmm(), "yyyyMMddHHmm")
    val kLineTradeEntitiesList = ArrayList<MinuteTradeEntity>()

    for (i in 0 until this.tradeData!!.size) {
        // getOrNull with this file's getMinuteTradeEntity turns a missing row into an all-empty
        // entity. Element 8 is shown for every row.
        val entity = this.tradeData!!.getOrNull(i).getMinuteTradeEntity()
        if (allDay) {
            val time = entity.time
            val date = time.minute2HHmmDate()
            entity.applyUsPreStatusShortDay(date)
        }
        val nameTimeDate = DateUtil2.parseDateSafe(entity.name.common2yyyyMMddHHmm(), "yyyyMMddHHmm")
        // As in the KlineBean overload, the first row not strictly earlier than the cache start
        // ends the scan.
        if (!DateUtil2.isBefore(nameTimeDate, cacheLastTimeDate)) {
            break
        }
        kLineTradeEntitiesList.add(entity)
    }

    if (this.tradeData!!.size > 0 && kLineTradeEntitiesList.size == 0) {
        return null
    }
    return TechnicalIndexEntity(
        kLineTradeEntitiesList,
        minuteEntity.dataType,
        minuteEntity.preClosePrice,
    )
}

/**
 * 缓存加载出来的旧数据和 响应接口的最新数据
 * 将数据进行拼接
 *
 * 旧数据 + 最新的增量数据
 */
fun KLineBean?.getTimerMinuteEntity(minuteEntity: TechnicalIndexEntity, allDay: Boolean): TechnicalIndexEntity? {
    if (this == null || this.tradeData == null) return null

    val kLineTradeEntitiesListCache = minuteEntity.allKlineTradeEntities
    val kLineTradeEntities = ArrayList<MinuteTradeEntity>()
    kLineTradeEntities.addAll(kLineTradeEntitiesListCache)

    // 首次获取第一条交易日期数据
    val tradeData = this.tradeData
    if (tradeData.isNullOrEmpty()) {
        return null
    }
    val kLineTradeEntity = tradeData.firstOrNull().getMinuteTradeEntity()
    if (allDay) {
        val time = kLineTradeEntity.time
        val date = time.minute2HHmmDate()
        kLineTradeEntity.applyUsPreStatusShortDay(date)
    }
    // Unlike the KlineBean overload, the cut is made to the minute. Cached rows at or after the
    // new first row's minute are removed, and the first strictly earlier row is kept and supplies
    // closeValue.
    val timeFormat = kLineTradeEntity.name.common2yyyyMMddHHmm()
    val kLineTradeParseDate = DateUtil2.parseDateSafe(timeFormat, "yyyyMMddHHmm")

    // 从缓存末尾往前查找：移除不早于新数据时间的缓存记录，并确定新数据首条的收盘价，找不到时为 0
    var closeValue = 0f
    var i = kLineTradeEntities.size - 1
    while (i >= 0) {
        val cacheItem = kLineTradeEntities[i]
        // 可用数据的前一个就是需要为首条记录的收盘价
        val lastClose = if (i > 0) {
            kLineTradeEntities[i - 1].numericValue
        } else {
            kLineTradeEntities[0].changeRate
        }

        val cacheDate = cacheItem.name.common2yyyyMMddHHmm()
        val cacheDate2 = DateUtil2.parseDateSafe(cacheDate, "yyyyMMddHHmm")
        if (DateUtil2.isAfter(kLineTradeParseDate, cacheDate2)) {
            closeValue = cacheItem.numericValue
            break
        }
        kLineTradeEntities.removeAt(i)
        // Both sides are normalized strings, so a match means the new data starts again at this
        // cached minute, and the previous row's value is used.
        if (timeFormat == cacheDate) {
            closeValue = lastClose
            break
        }
        i--
    }
    val timeType = minuteEntity.dataType

    for (i in 0 until this.tradeData!!.size) {
        val minuteTradeJson = this.tradeData?.getOrNull(i)
        val entity = minuteTradeJson.getMinuteTradeEntity()
        if (allDay) {
            val time = entity.time
            val date = time.minute2HHmmDate()
            entity.applyUsPreStatusShortDay(date)
        }

        if (i == 0) {
            entity.setCurrentValue(closeValue)
        }
        kLineTradeEntities.add(entity)
    }
    // The cached rows that are kept come first, followed by every response row in order, under the
    // cached dataType and preClosePrice.
    return TechnicalIndexEntity(
        kLineTradeEntities,
        timeType,
        minuteEntity.preClosePrice,
    )
}
