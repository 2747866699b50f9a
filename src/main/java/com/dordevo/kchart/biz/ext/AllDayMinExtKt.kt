/*
 * Turns a multi-session minute response into chart minute lists and keeps them current. Each
 * session segment (ov, bf, in, af, keyed "-3", "-1", "1", "-2") holds string rows that
 * getMinTradeEntity parses into LastDayQuote points. toChartEntity builds a fresh list in session
 * order, padding missing early sessions with nulls. mergeMinuteEntity splices new rows onto a copy
 * of an existing list through replaceTradeEntities. Both paths share appendTradeEntities' running
 * volume-weighted mean and return summed volume, while applyMinuteStatus records which segments
 * exist and which one last had trades.
 */
package com.dordevo.kchart.biz.ext

import android.text.TextUtils
import com.hs.kmp.biz.quote.biz.kchart.bean.AllUsMinBean
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.ext.min2MMddHHmm

/**
 * Reports segment availability to MinuteResponseStatus.applyTo and tags entity with the last
 * segment holding trades; applyTo runs even for a null entity, and nothing is stored when no
 * segment has trade data.
 */
fun AllUsMinBean.applyMinuteStatus(
    entity: MinsChartData?,
    fromCache: Boolean
) {
    // The order matters because lastOrNull below picks the latest session, so with af empty but in
    // non-empty the stored key is "1".
    val segments = listOf(
        "-3" to ovData,
        "-1" to bfData,
        "1" to inData,
        "-2" to afData
    )

    // supportedMarkets lists the keys of non-null segments in session order, e.g. ov null and the
    // rest present gives "-1,1,-2"; a segment counts even when its tradeData is empty.
    MinuteResponseStatus(
        securityStatus = securityStatus,
        mktType = mktType
    ).applyTo(
        entity = entity,
        fromCache = fromCache,
        supportedMarkets = segments.filter { it.second != null }.joinToString(",") { it.first }
    )

    // market key of the last segment that has trade data
    val latest = segments.lastOrNull { !it.second?.tradeData.isNullOrEmpty() }?.first ?: return

    entity?.extraDataMap?.put(
        "minute_last_price_market",
        latest
    )
}

/**
 * Parses each row, appends it and returns the summed clamped volume; returns 0 without touching
 * the list when the list is null or data is null or empty. Each point whose textValue is empty
 * gets the running volume-weighted mean of numericValue so far, e.g. rows (10, vol 100) then (12,
 * vol 300) give 10 then (1000 + 3600) / 400 = 11.5.
 */
fun ArrayList<LastDayQuote?>?.appendTradeEntities(
    data: List<String>?,
    dataType: Int,
    zsj: Float
): Float {
    if (this == null || data.isNullOrEmpty()) {
        return 0f
    }
    var allVol = 0f
    var allVolMin = 0.0
    var totalVolume = 0.0
    for (dataString in data) {
        val entity = dataString.getMinTradeEntity(dataType)
        // Every point carries the previous close passed in as zsj.
        entity.currentValue = zsj
        var curVol = entity.value
        // Negative volume is treated as zero, both for weighting and for the value written back
        // below.
        if (curVol < 0) {
            curVol = 0.0
        }
        // For HK data types a non-blank label supplies the weight instead of value, but allVol
        // still sums value.
        if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(entity.label)) {
            var curVolume = TextFormatUtils.parseDouble(entity.label)
            if (curVolume < 0) {
                curVolume = 0.0
            }
            allVolMin += entity.numericValue * curVolume
            totalVolume += curVolume
        } else {
            allVolMin += entity.numericValue * curVol
            totalVolume += curVol
        }
        allVol += curVol.toFloat()
        if (entity.textValue.isNullOrEmpty()) {
            // Until some weight has been seen the mean would divide by zero, so the point falls
            // back to its own text.
            if (totalVolume == 0.0) {
                entity.setTextValue(entity.text)
            } else {
                entity.setNumericValue(DecimalUtils.divide(allVolMin, totalVolume), dataType)
            }
        }
        entity.value = curVol.toDouble()
        add(entity)
    }
    return allVol
}

/**
 * Splices data onto the existing list: removes the tail from the first new row's minute onward,
 * then recomputes the running sums over what is kept, so the appended rows continue the same
 * weighted mean as appendTradeEntities. Returns kept plus new volume, or 0 with the list untouched
 * when data is empty or the first row's time fails to parse as MMddHHmm.
 */
fun ArrayList<LastDayQuote?>?.replaceTradeEntities(
    data: List<String>?,
    dataType: Int,
    zsj: Float
): Float {
    if (this == null || data.isNullOrEmpty()) {
        return 0f
    }
    val dataDate = data[0]
    //取出最开始的数据
    val minTradeEntity = dataDate.getMinTradeEntity(dataType)
    val timeStr = minTradeEntity.name.min2MMddHHmm()
    val timeDate = DateUtil2.parseDate(timeStr, "MMddHHmm")
    if (timeDate == null) {
        return 0f
    }
    //从后往前,删除不需要的
    for (m in this.indices.reversed()) {
        val minTrade = this.getOrNull(m)
        if (minTrade == null) {
            this.removeAt(m)
            continue
        }
        val dateStr = minTrade.name.min2MMddHHmm()
        val minuteDate = DateUtil2.parseDate(dateStr, "MMddHHmm")
        // An older minute means every entry before it is older too, so the scan stops and keeps
        // it.
        if (DateUtil2.isAfter(timeDate, minuteDate)) {
            break
        }
        this.removeAt(m)
        if (timeStr == dateStr) {
            break
        }
    }
    //计算删除后的总成交量
    val size = this.size
    // basePrice holds the summed weight, allVol1 the weighted sum and allVol2 the plain volume;
    // null entries left in the kept part are skipped.
    var basePrice = 0.0f
    var allVol1 = 0.0
    var allVol2 = 0f
    for (n in 0 until size) {
        val base = this.getOrNull(n)
        if (base != null) {
            var baseCurVol = base.value
            if (baseCurVol < 0) {
                baseCurVol = 0.0
            }
            if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(base.label)) {
                var baseCurVolume = TextFormatUtils.parseFloatOrZero(base.label)
                if (baseCurVolume < 0) {
                    baseCurVolume = 0f
                }
                allVol1 += (base.numericValue * baseCurVolume)
                basePrice += baseCurVolume
            } else {
                allVol1 += (base.numericValue * baseCurVol)
                basePrice += baseCurVol.toFloat()
            }
            allVol2 += baseCurVol.toFloat()
        }
    }
    //从第一个开始,拼接
    for (dataString in data) {
        val entity = dataString.getMinTradeEntity(dataType)
        entity.currentValue = zsj
        var curVol = entity.value
        if (curVol < 0) {
            curVol = 0.0
        }
        var curVolume = 0f
        if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(entity.label)) {
            curVolume = TextFormatUtils.parseFloatOrZero(entity.label)
            if (curVolume < 0) {
                curVolume = 0f
            }
            allVol1 += entity.numericValue * curVolume
        } else {
            allVol1 += entity.numericValue * curVol
            curVolume = curVol.toFloat()
        }
        basePrice += curVolume
        allVol2 += curVol.toFloat()
        if (entity.textValue.isNullOrEmpty()) {
            if (basePrice == 0f) {
                entity.setTextValue(entity.text)
            } else {
                entity.setNumericValue(
                    DecimalUtils.divide(
                        allVol1,
                        basePrice.toDouble()
                    ), dataType
                )
            }
        }
        entity.value = curVol.toDouble()
        this.add(entity)
    }
    return allVol2
}

/**
 * Builds a new chart, or returns null for a null receiver. Previous close comes from the in, then
 * ov, then bf preClosePrice. For data types isUsOption accepts, only bf and in are used; otherwise
 * ov (only with night permission), bf, in and af are appended in that order and their volumes
 * summed into allVol.
 */
internal fun AllUsMinBean?.toChartEntity(
    dataType: Int,
    code: String?,
): MinsChartData? {
    val allusmin = this ?: return null
    val zsj = if (!allusmin.inData?.preClosePrice.isNullOrBlank()) {
        TextFormatUtils.parseFloatOrZero(allusmin.inData?.preClosePrice)
    } else {
        if (!allusmin.ovData?.preClosePrice.isNullOrBlank()) {
            TextFormatUtils.parseFloatOrZero(allusmin.ovData?.preClosePrice)
        } else {
            TextFormatUtils.parseFloatOrZero(allusmin.bfData?.preClosePrice)
        }
    }
    //是否是美股期权
    var isHotOption = MarketTypeChecker.isUsOption(dataType.toString())
    val timeMatrixSet = ArrayList<LastDayQuote?>()
    val allVol1: Float
    val allVol2: Float
    val allVol3: Float
    val allVol4: Float
    // A missing bf segment becomes 330 (11 * 30) null slots and a missing ov becomes 480 (8 * 60),
    // so later segments start at the same index as if the earlier one were present; without night
    // permission ov adds no slots at all.
    if (isHotOption) {
        allVol1 = 0f
        allVol2 = 0f
        // 1. add bf data
        if (!allusmin.bfData?.tradeData.isNullOrEmpty()) {
            allVol3 = timeMatrixSet.appendTradeEntities(allusmin.bfData?.tradeData, dataType, zsj)
        } else {
            (0 until 11 * 30).forEach { _ ->
                timeMatrixSet.add(null)
            }
            allVol3 = 0f
        }
        // 2. add in data
        allVol4 = timeMatrixSet.appendTradeEntities(allusmin.inData?.tradeData, dataType, zsj)
    } else {
        allVol1 = if (NightSessionUtil.hasNightQuotePermission(
                code, dataType.toString()
            )
        ) {
            if (!allusmin.ovData?.tradeData.isNullOrEmpty()) {
                // 1. add ov data
                timeMatrixSet.appendTradeEntities(allusmin.ovData?.tradeData, dataType, zsj)
            } else {
                (0 until 8 * 60).forEach { _ ->
                    timeMatrixSet.add(null)
                }
                0f
            }
        } else {
            0f
        }
        allVol2 = if (!allusmin.bfData?.tradeData.isNullOrEmpty()) {
            // 2. add bf data
            timeMatrixSet.appendTradeEntities(allusmin.bfData?.tradeData, dataType, zsj)
        } else {
            (0 until 11 * 30).forEach { _ ->
                timeMatrixSet.add(null)
            }
            0f
        }
        // 3. add in data
        allVol3 = timeMatrixSet.appendTradeEntities(allusmin.inData?.tradeData, dataType, zsj)
        // 4. add af data
        allVol4 = timeMatrixSet.appendTradeEntities(allusmin.afData?.tradeData, dataType, zsj)
    }
    val chartData = MinsChartData(
        timeMatrixSet, zsj, "", "", dataType, "", code
    ).apply {
        allVol = allVol1 + allVol2 + allVol3 + allVol4
        // lineDate takes the earliest session that provides one.
        lineDate = if (isHotOption) {
            allusmin.bfData?.lineDate ?: allusmin.inData?.lineDate
        } else {
            allusmin.ovData?.lineDate ?: allusmin.bfData?.lineDate
        }
    }
    return chartData
}

/**
 * Merges this response into a copy of entity's minute list and returns a new MinsChartData,
 * leaving entity's own list unchanged; returns null when either side is null or the existing list
 * is null or empty. Rows are gathered in the same session order and with the same filters as
 * toChartEntity.
 */
internal fun AllUsMinBean?.mergeMinuteEntity(
    entity: MinsChartData?,
): MinsChartData? {
    val allusmin = this ?: return null
    entity ?: return null
    entity.allMinsTradeEntitysList ?: return null
    val initTradeEntities = ArrayList(entity.allMinsTradeEntitysList)
    if (initTradeEntities.isEmpty()) {
        return null
    }

    val tradeDatas = ArrayList<String>()
    //是否是美股期权
    var isHotOption = MarketTypeChecker.isUsOption(entity.dataType.toString())
    if (!isHotOption) {
        // 从S缓存里面把有的存量数据都带回来
        if (!allusmin.ovData?.tradeData.isNullOrEmpty()
            && NightSessionUtil.hasNightQuotePermission(entity.securityCode, entity.dataType.toString())
        ) {
            tradeDatas.addAll(allusmin.ovData?.tradeData!!)
        }
    }
    if (!allusmin.bfData?.tradeData.isNullOrEmpty()) {
        tradeDatas.addAll(allusmin.bfData?.tradeData!!)
    }
    if (!allusmin.inData?.tradeData.isNullOrEmpty()) {
        tradeDatas.addAll(allusmin.inData?.tradeData!!)
    }
    if (!isHotOption) {
        if (!allusmin.afData?.tradeData.isNullOrEmpty()) {
            tradeDatas.addAll(allusmin.afData?.tradeData!!)
        }
    }
    // F 从本地缓存读取的数据 和 S 即新增的时候的重复点判断时，如果只有一条数据且时间相同以及价格都相同，则当做空数据处理
    if (tradeDatas.size == 1) {
        val strData = tradeDatas[0]
        // 需要转换
        val strEntity = strData.getMinTradeEntity(entity.dataType)
        val tempTrade = initTradeEntities.last()
        if (tempTrade != null
            && (TextUtils.equals(strEntity.name, tempTrade.name)
                    && (strEntity.value == tempTrade.value)
                    && (strEntity.numericValue == tempTrade.numericValue))
        ) {
            // 重复数据
            return null
        }
    }

    // 2. 做拼接
    val zsj = if (!allusmin.inData?.preClosePrice.isNullOrBlank()) {
        TextFormatUtils.parseFloatOrZero(allusmin.inData?.preClosePrice)
    } else {
        if (!allusmin.ovData?.preClosePrice.isNullOrBlank()) {
            TextFormatUtils.parseFloatOrZero(allusmin.ovData?.preClosePrice)
        } else {
            if (!allusmin.bfData?.preClosePrice.isNullOrBlank()) {
                TextFormatUtils.parseFloatOrZero(allusmin.bfData?.preClosePrice)
            } else {
                // Only this path falls back to the existing chart's previous close when no segment
                // provides one.
                entity.preClosePrice
            }
        }
    }
    val dataType = entity.dataType
    // With no new rows, or a first row whose time does not parse, the copied list stays as is and
    // entity.allVol is kept; otherwise replaceTradeEntities splices and its return becomes the new
    // allVol.
    val mergeAllVol = if (tradeDatas.firstOrNull()?.let {
            DateUtil2.parseDate(it.getMinTradeEntity(dataType).name.min2MMddHHmm(), "MMddHHmm")
        } == null) {
        entity.allVol
    } else {
        initTradeEntities.replaceTradeEntities(tradeDatas, dataType, zsj)
    }
    // Status, trade date status, code and lineDate carry over from entity; only the list, previous
    // close and allVol change.
    return MinsChartData(
        initTradeEntities, zsj, entity.tradeStatusCode, entity.status, dataType,
        entity.tradeDateStatus, entity.securityCode
    ).apply {
        this.allVol = mergeAllVol
        this.lineDate = entity.lineDate
    }
}
