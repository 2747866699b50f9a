/*
 * Turns raw per-minute trade strings into chart quote points for up to five trading days, and
 * builds or refreshes the multi-day chart model. Both buildMin5Entity and updateMin5Entity pass
 * each day's strings through fillMinTradeLists. That function appends one day's point list to a
 * shared series list. Each builder then finds the half trading day with calculateHalfDay and
 * stores its index in the result's extra data. updateMin5Entity reads the half-trade date from the
 * existing entity's extra data, which is where buildMin5Entity writes it.
 */
package com.dordevo.kchart.biz.ext

import android.text.TextUtils
import com.hs.kchart.ext.min2HHmmDate
import com.dordevo.kchart.biz.bean.Min5DataBean
import com.dordevo.kchart.biz.util.EntityUtil
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

/**
 * 将一个交易日的分时数据转换为分时点后追加到列表中，
 * 同时按成交量累计计算均价。
 */
fun ArrayList<ArrayList<LastDayQuote>?>?.fillMinTradeLists(
    data: List<String>?,
    dataType: Int,
    zsj: Float,
    allDay: Boolean,
) {
    // When data is empty no list is appended, so callers that need one slot per day add an empty
    // list themselves.
    if (this == null || data.isNullOrEmpty()) return
    val stockTimes = arrayListOf<LastDayQuote>()

    var previousUsStatus = ""
    // These are running weighted sums: amount collects value times weight and volume collects the
    // weight, and their ratio becomes each point's average.
    var amount = 0.0
    var volume = 0.0
    data.forEach { raw ->
        val entity = raw.getMinTradeEntity(dataType)
        if (allDay) {
            entity.applyUsPreStatus(entity.name.min2HHmmDate())
            val usStatus = entity.getExtraData("us_pre_status") ?: ""
            // 状态切换时重新累计均价
            if (usStatus.isNotBlank() && previousUsStatus.isNotBlank() && !TextUtils.equals(previousUsStatus, usStatus)) {
                amount = 0.0
                volume = 0.0
            }
            // A reset happens only between two non-blank statuses that differ, so a blank status
            // never starts a new average.
            previousUsStatus = usStatus
        }
        entity.currentValue = zsj
        var value = entity.numericValue.toDouble()
        // A negative numeric value is clamped to zero, both as the weight and as the value stored
        // on the point.
        if (value < 0.0) value = 0.0
        // For Hong Kong market codes with a non-blank label, the parsed label, clamped at zero, is
        // used as the weight instead of the numeric value.
        if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(entity.label)) {
            var hkFormatPrice = TextFormatUtils.parseDoubleOrZero(entity.label)
            if (hkFormatPrice < 0.0) hkFormatPrice = 0.0
            amount += entity.value * hkFormatPrice
            volume += hkFormatPrice
        } else {
            // This reads entity.value as it was parsed, before it is replaced below. For example,
            // values 10 and 12 with weights 100 and 300 give amount 4600 and volume 400, so the
            // second point's average is 11.5.
            amount += entity.value * value
            volume += value
        }
        // Only points without a preset text value get the average. While the total weight is still
        // zero, the raw value is shown instead of dividing by zero.
        if (entity.textValue.isNullOrEmpty()) {
            if (volume == 0.0) {
                entity.setTextValue(entity.rawValue)
            } else {
                entity.setNumericValue(DecimalUtils.divide(amount, volume), dataType)
            }
        }
        entity.value = value
        stockTimes.add(entity)
    }
    this.add(stockTimes)
}

/**
 * 将 Min5 数据转换为五个交易日的分时数据。
 */
internal fun Min5DataBean?.buildMin5Entity(
    dataType: Int,
    allDay: Boolean = false,
): MinsChartData? {
    if (this == null) return null
    val minData = this.tradeData
    if (minData.isNullOrEmpty()) return null

    // zsj falls back to the previous close when no day carries a non-blank zsj.
    var zsj: Float = TextFormatUtils.parseFloatOrZero(this.preClosePrice)
    val status = this.tradeStatus ?: ""
    val yesterdayClose = TextFormatUtils.parseFloatOrZero(this.preClosePrice)
    // 取第一个有效的 zsj
    for (tradeIndex in 0 until minData.size) {
        if (TextFormatUtils.isNonBlank(minData[tradeIndex]?.zsj)) {
            zsj = TextFormatUtils.parseFloatOrZero(minData[tradeIndex]?.zsj)
            break
        }
    }
    val seriesList = ArrayList<ArrayList<LastDayQuote>?>(5)
    val dates = ArrayList<String>(5)

    // This always produces exactly five slots, keeping series and dates aligned by index. A day
    // present in tradeData gets its date and a list, which is empty when it has no data. A missing
    // day gets null and an empty date.
    for (tradeIndex in 0 until 5) {
        val item = minData.getOrNull(tradeIndex)
        if (item != null) {
            val tradeList = item.data
            val date = item.date.orEmpty()
            dates.add(date)
            if (tradeList.isNullOrEmpty()) {
                seriesList.add(arrayListOf())
            } else {
                seriesList.fillMinTradeLists(data = tradeList, dataType = dataType, zsj = zsj, allDay = allDay)
            }
        } else {
            seriesList.add(null)
            dates.add("")
        }
    }

    val halfTradeIndex = dates.calculateHalfDay(this.halfTradeDate)
    val result = MinsChartData(seriesList, dates, zsj, yesterdayClose, dataType, status, "", EntityUtil.getPointCount(dataType, true))
    result.putExtraData("half_trade_position", halfTradeIndex.toString())
    result.putExtraData("half_trade_date", this.halfTradeDate)
    return result
}

/**
 * 返回半日交易日在日期列表中的位置，找不到时返回 -1。
 */
fun ArrayList<String>.calculateHalfDay(halfTradeDate: String?): Int {
    // Only the first five entries are checked. Characters 4 to 8 of halfTradeDate are compared
    // with the entry after its dashes are removed, so a compact date can match a dashed one.
    for (index in 0 until 5) {
        val item = getOrNull(index)
        if (TextUtils.equals(TextFormatUtils.substringRange(halfTradeDate, 4, 8), TextFormatUtils.replaceIfNotBlank(item, "-", ""))) {
            return index
        }
    }
    return -1
}

/**
 * 用新的交易数据替换 minEntity 中最近的交易日数据。
 */
internal fun Min5DataBean?.updateMin5Entity(minEntity: MinsChartData?, allDay: Boolean): MinsChartData? {
    if (this == null) return null
    val minData = this.tradeData ?: return null
    if (minEntity == null) return null
    val Yclose = minEntity.Yclose
    val status = minEntity.status
    val tradeStatusCode = minEntity.tradeStatusCode
    val dataType = minEntity.dataType
    val preClosePrice = minEntity.preClosePrice

    val listTemp = minEntity.minsTradeEntitysList
    val minTradeList = ArrayList<ArrayList<LastDayQuote>?>()
    // The day lists and dates are copied into new lists so the passed-in entity's lists stay
    // unchanged, although the inner day lists are shared.
    minTradeList.addAll(listTemp)

    if (minTradeList.size <= 0) {
        return null
    }

    val Day5DateStrings = ArrayList(minEntity.Day5DateStrings)

    //去掉最后一个交易日的数据
    minTradeList.removeAt(minTradeList.size - 1)
    if (Day5DateStrings.size - 1 >= 0) {
        Day5DateStrings.removeAt(Day5DateStrings.size - 1)
    }

    // The newest stored day was dropped because the first incoming day replaces it. Then
    // minData.size - 1 of the oldest days are dropped so the count stays the same. For example, 5
    // stored days with 2 incoming go 5 - 1 = 4, minus 1 = 3, plus 2 = 5.
    if (minData.size > 1) {
        for (i in 0 until minData.size - 1) {
            minTradeList.removeAt(0)
            if (Day5DateStrings.size > 0) {
                Day5DateStrings.removeAt(0)
            }
        }
    }

    for (index in 0 until minData.size) {
        val tempBean = minData[index]
        Day5DateStrings.add(tempBean?.date)
        val tradeList = tempBean?.data
        if (tradeList.isNullOrEmpty()) {
            minTradeList.add(arrayListOf())
        } else {
            // Yclose from the existing entity serves as zsj for the new points.
            minTradeList.fillMinTradeLists(data = tradeList, dataType = dataType, zsj = Yclose, allDay = allDay)
        }
    }

    //半日交易日位置
    val halfTradeDate = minEntity.getExtraData("half_trade_date")
    val halfTradeIndex = Day5DateStrings.calculateHalfDay(halfTradeDate)

    // Yclose and preClosePrice take the positions that zsj and yesterdayClose take in
    // buildMin5Entity.
    val result = MinsChartData(minTradeList, Day5DateStrings, Yclose, preClosePrice, dataType, tradeStatusCode, status, EntityUtil.getPointCount(dataType, true))
    // All extra data from the old entity is carried over, and then half_trade_position is
    // overwritten with the index recomputed for the shifted dates.
    result.extraDataMap.putAll(minEntity.extraDataMap)
    result.extraDataMap["half_trade_position"] = halfTradeIndex.toString()
    return result
}
