/*
 * Turns space-separated minute trade strings into MinsChartData for an intraday chart, and merges
 * a newer batch of such strings into an existing chart. Each raw string is parsed into a
 * LastDayQuote by getGlobalMinTradeEntity or getMinTradeEntity. The builders then walk the quotes
 * in order, adding numericValue times a weight into allAmount and the weight into avgValue, so
 * each quote with an empty textValue gets the running weighted average. When
 * CodeConverter.isHkMarket(dataType) is true, a non-blank label supplies the weight instead of the
 * quote's own value.
 */
package com.dordevo.kchart.biz.ext

import android.text.TextUtils
import com.hs.kmp.biz.quote.biz.kchart.bean.MinBean
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.parseLongValue
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import kotlin.math.abs

/**
 * Returns null for a null receiver, or when tradeData is null and the previous close is not a
 * positive finite number; a null tradeData with a valid close still yields a chart with an empty
 * quote list.
 */
fun MinBean?.toMinsEntity(
    dataType: Int,
    code: String?
): MinsChartData? {
    if (this == null) {
        return null
    }
    val preClosePrice = StringUtils2.parseFloatOrZero(preClosePrice)
    if (tradeData == null) {
        // abs(x) <= Float.MAX_VALUE is false for NaN and both infinities, so this rejects
        // non-finite prices as well as zero and negatives.
        if (preClosePrice <= 0 || !(abs(preClosePrice) <= Float.MAX_VALUE)) {
            return null
        }
    }

    val tradeStatusCode = tradeStatusCode
    val tempResult: ArrayList<LastDayQuote> = ArrayList()
    var allVol = 0f
    // Despite its name this is the running sum of weights, not an average; for example,
    // numericValue 10 with weight 100 and then 12 with weight 300 gives allAmount 4600 and
    // avgValue 400, so the second quote's average is 11.5.
    var avgValue = 0.0
    var allAmount = 0.0
    for (item in tradeData ?: emptyList()) {
        val tradeEntity: LastDayQuote = item.getGlobalMinTradeEntity(dataType)
        tradeEntity.setCurrentValue(preClosePrice)
        var dataValue = tradeEntity.getValue()
        // Negative values are clamped to zero so they add nothing to the volume or weight totals.
        if (dataValue < 0) {
            dataValue = 0.0
        }
        if (CodeConverter.isHkMarket(dataType) && StringUtils2.isNonBlank(tradeEntity.label)) {
            // label 有值时以其数值作为权重
            var labelValue = StringUtils2.parseDoubleOrZero(tradeEntity.label)
            if (labelValue < 0) {
                labelValue = 0.0
            }
            allAmount += tradeEntity.numericValue * labelValue
            avgValue += labelValue
        } else {
            allAmount += tradeEntity.numericValue * dataValue
            avgValue += dataValue
        }
        allVol += dataValue.toFloat()
        val textValue = tradeEntity.textValue
        if (textValue.isNullOrEmpty()) {
            // While every weight so far is zero the division is skipped and the quote's text is
            // copied into textValue instead.
            if (avgValue == 0.0) {
                tradeEntity.setTextValue(tradeEntity.text)
            } else {
                // Accumulation above runs first, so the average includes this quote; numericValue
                // is overwritten only after it has been added to allAmount.
                tradeEntity.setNumericValue(DecimalUtils.divide(allAmount, avgValue), dataType) //时分均价
            }
        }
        tradeEntity.setRate(dataValue)
        tempResult.add(tradeEntity)
    }
    //处理基础参数
    val result = MinsChartData(
        tempResult, preClosePrice, tradeStatusCode, "", dataType, "",
        code
    )
    result.setAllVol(allVol)
    result.setLineDate(lineDate)
    return result
}

/**
 * JvmOverloads lets Java callers omit useGlobalFormat. Unlike toMinsEntity, a null data block
 * returns null, and status, tradeDateStatus, time scale and scale type are copied onto the result.
 */
@JvmOverloads
fun MinsDataBean?.createMinsEntityWithFormat(
    dataType: Int,
    code: String?,
    useGlobalFormat: Boolean = false
): MinsChartData? {
    if (this == null) return null

    val data = this.data ?: return null

    val preClosePrice = StringUtils2.parseFloatOrZero(data.preClosePrice)
    val tradeStatusCode = data.tradeStatusCode
    val status = data.status

    val tempResult = ArrayList<LastDayQuote>()
    var allVol = 0f
    var avgValue = 0.0
    var allAmount = 0.0
    var entityValue = 0.0

    val tradeData = data.tradeData
    tradeData?.forEach { item ->

        val tradeEntity = if (useGlobalFormat) {
            item.getGlobalMinTradeEntity(dataType)
        } else {
            item.getMinTradeEntity(dataType)
        }

        // With the global format, quotes with blank text are dropped before accumulation, so they
        // add to no total and are not charted.
        if (useGlobalFormat && tradeEntity.text.isNullOrBlank()) {
            return@forEach
        }
        tradeEntity.setCurrentValue(preClosePrice)

        entityValue = tradeEntity.getValue()
        if (entityValue < 0) {
            entityValue = 0.0
        }

        if (CodeConverter.isHkMarket(dataType) && StringUtils2.isNonBlank(tradeEntity.label)) {
            // label 有值时以其数值作为权重
            var labelValue = StringUtils2.parseDoubleOrZero(tradeEntity.label)
            if (labelValue < 0) {
                labelValue = 0.0
            }
            allAmount += tradeEntity.numericValue * labelValue
            avgValue += labelValue
        } else {
            allAmount += tradeEntity.numericValue * entityValue
            avgValue += entityValue
        }
        allVol += entityValue.toFloat()

        val textValue = tradeEntity.textValue
        if (textValue.isNullOrEmpty()) {
            // With the global format and dataType 20005, the running average is never written;
            // quotes keep whatever textValue and numericValue parsing gave them.
            if (!useGlobalFormat || dataType != 20005) {
                if (avgValue == 0.0) {
                    tradeEntity.setTextValue(tradeEntity.text)
                } else {
                    tradeEntity.setNumericValue(DecimalUtils.divide(allAmount, avgValue), dataType)
                }
            }
        }
        tradeEntity.setRate(entityValue)
        tempResult.let {
            it.add(tradeEntity)
        }
        entityValue = 0.0
    }

    val result = MinsChartData(
        tempResult,
        preClosePrice,
        tradeStatusCode,
        status,
        dataType,
        data.tradeDateStatus,
        code
    )
    result.setAllVol(allVol)
    result.setTimeScale(data.timeScale)
    result.setScaleType(data.scaleType)
    result.setLineDate(data.lineDate)

    return result
}

/**
 * Field layout: indexes 0 to 2 build the quote, 3 and 4 are the lower and upper bounds, 5 is the
 * second text and 6 the textValue. Fewer than five fields, a blank string or a failed 20005 check
 * all give an empty quote.
 */
fun String?.getGlobalMinTradeEntity(
    dataType: Int
): LastDayQuote {
    if (this.isNullOrBlank().not()) {
        val dataArr = when {
            // For 20005 the string is trimmed and split on any run of whitespace; other types
            // split on single spaces, so a doubled space produces an empty field that shifts
            // nothing but occupies an index.
            dataType == 20005 -> this?.trim()?.split("\\s+".toRegex())?.toTypedArray()
            else -> this?.split(" ")?.toTypedArray()
        }

        if (dataType == 20005) {
            // Valid only with exactly 7 fields, field 1 a finite number, and fields 2 to 6 each a
            // finite number or "--"; field 0 is not checked.
            val valid = dataArr?.let { arr ->
                arr.size == 7                       // 必须有 7 段
                        &&
                        arr[1].toFloatOrNull()?.let { v -> abs(v) <= Float.MAX_VALUE } == true
                        && arr.drop(1)          // 其余各段须为数字或 "--"
                    .all { s ->
                        s == "--" ||
                                s.toFloatOrNull()?.let { v -> abs(v) <= Float.MAX_VALUE } == true
                    }
            } == true
            if (!valid) {
                return LastDayQuote("", "", "")
            }
        }

        // Six or more fields gives the full layout; exactly five gives bounds only.
        if (dataArr != null && dataArr.size > 5) {
            val tradeEntity = LastDayQuote(dataArr[0], dataArr[1], dataArr[2])
            tradeEntity.setLowerBound(dataArr[3])
            tradeEntity.setUpperBound(dataArr[4])
            tradeEntity.setSecondText(dataArr[5])
            if (dataArr.size > 6) {
                tradeEntity.setTextValue(dataArr[6])
            }
            return tradeEntity
        } else if (dataArr != null && dataArr.size > 4) {
            val tradeEntity = LastDayQuote(dataArr[0], dataArr[1], dataArr[2])
            tradeEntity.setLowerBound(dataArr[3])
            tradeEntity.setUpperBound(dataArr[4])
            return tradeEntity
        }
    }
    return LastDayQuote("", "", "")

}

/**
 * Unlike the global parser, with six or more fields index 3 is the label (kept only when
 * isHkMarket), bounds sit at 4 and 5, second text at 6 and textValue at 7; a five-field string
 * still reads bounds from 3 and 4.
 */
fun String?.getMinTradeEntity(
    dataType: Int
): LastDayQuote {
    if (this.isNullOrBlank().not()) {
        val dataArr = this?.split(" ")?.toTypedArray()
        if (dataArr != null && dataArr.size > 5) {
            val tradeEntity = LastDayQuote(dataArr[0], dataArr[1], dataArr[2])
            tradeEntity.setLowerBound(dataArr[4])
            tradeEntity.setUpperBound(dataArr[5])
            if (CodeConverter.isHkMarket(dataType)) {
                tradeEntity.setLabel(dataArr[3])
            }
            if (dataArr.size > 6) {
                tradeEntity.setSecondText(dataArr[6])
            }
            if (dataArr.size > 7) {
                tradeEntity.setTextValue(dataArr[7])
            }
            return tradeEntity
        } else if (dataArr != null && dataArr.size > 4) {
            val tradeEntity = LastDayQuote(dataArr[0], dataArr[1], dataArr[2])
            tradeEntity.setLowerBound(dataArr[3])
            tradeEntity.setUpperBound(dataArr[4])
            return tradeEntity
        }
    }
    return LastDayQuote("", "", "")

}

/**
 * Builds a new chart from the existing quotes plus the new batch, without editing minEntity's
 * list. Returns null when there is no new data or no existing data, when a single new quote
 * matches the last existing one, or when the first new time parses to 0.
 */
fun MinBean?.getTimerMinEntity(
    minEntity: MinsChartData
): MinsChartData? {
    this?.tradeData ?: return null
    //最新一次请求数据，更新time时间最新条目，及后续天拼接
    val allMinsTradeEntitysList = minEntity.allMinsTradeEntitysList
    if (CollectionUtils2.isEmptyCollection(allMinsTradeEntitysList)) return null

    val tradeList = ArrayList<LastDayQuote?>()//* 最终生成新分时集合
    tradeList.addAll(allMinsTradeEntitysList)
    if (tradeList.isEmpty()) return null
    var dataType = minEntity.dataType

    //新数据最前面一条和tradeList最后相等，则不更新
    val tradeData = this.tradeData
    if (!tradeData.isNullOrEmpty()) {
        if (tradeData.size == 1) {
            val tradeFirst = tradeData.firstOrNull().getGlobalMinTradeEntity(dataType)
            // A single new quote whose name, value and numericValue all equal the last existing
            // quote means nothing changed.
            val preQuote = tradeList[tradeList.size - 1] ?: return null
            if (TextUtils.equals(tradeFirst.name, preQuote.name) &&
                tradeFirst.getValue() == preQuote.getValue() && tradeFirst.numericValue == preQuote.numericValue
            ) return null
        }
        val minFormatFirst = tradeData.firstOrNull().getGlobalMinTradeEntity(
                dataType
            ).name.min2MMddHHmm(dataType)
        val newTime = minFormatFirst.parseLongValue() //* 新一次请求最新时间
        // A zero time is treated as unparseable, so no merge is attempted.
        if (newTime == 0L) return null

        //* 获取原分时数据中，保留需要拼接的前部分历史分时数据
        val copyIterator = tradeList.listIterator(tradeList.size)//* 分时反向遍历器
        while (copyIterator.hasPrevious()) {
            val itemQuote = copyIterator.previous()
            if (itemQuote == null) {
                copyIterator.remove()
                continue
            }
            val oldMinFormat = itemQuote.name.min2MMddHHmm(dataType)
            // The first older quote ends the trim, so only a time-ordered tail is removed.
            if (newTime.toLong() > oldMinFormat.parseLongValue()) break
            //* 当需拼接的历史分时时间与当前请求最新分时时间一致，拼接时需过滤掉历史分时的该条分时
            copyIterator.remove()
            if (minFormatFirst == oldMinFormat) break
        }

        //处理原来的均价data分时
        var allAmount = 0.0
        // Here the weight sum is a Float, rounded to float precision after each addition, unlike
        // the Double sums in the other builders.
        var avgValue = 0f
        var allVol = 0f
        // Totals are rebuilt from the kept history only; averages already stored on those quotes
        // are left untouched.
        tradeList.forEach { item ->
            var tradeEntity: LastDayQuote = item!!
            var dataValue = tradeEntity.getValue()
            if (dataValue < 0) {
                dataValue = 0.0
            }
            if (CodeConverter.isHkMarket(dataType) && StringUtils2.isNonBlank(tradeEntity.label)) {
                // label 有值时以其数值作为权重
                val pNum = StringUtils2.parseFloatOrZero(tradeEntity.label)
                val labelValue = if (pNum < 0) {
                    0f
                } else {
                    pNum
                }
                allAmount += tradeEntity.numericValue * labelValue
                avgValue += labelValue
            } else {
                allAmount += tradeEntity.numericValue * dataValue
                avgValue = (avgValue + dataValue).toFloat()
            }
            allVol = (allVol + dataValue).toFloat()
        }
        //处理基础参数
        val preClosePrice = StringUtils2.parseFloatOrZero(this.preClosePrice)
        val lineDate = this.lineDate
        //合并新、老数据
        dataType = minEntity.dataType
        val securityCode = minEntity.securityCode

        //添加新数据
        tradeData?.forEach { tradeDate ->
            val tradeEntity = tradeDate.getGlobalMinTradeEntity(dataType)
            tradeEntity.setCurrentValue(preClosePrice)
            var dataValue = tradeEntity.getValue()
            if (dataValue < 0) {
                dataValue = 0.0
            }
            if (CodeConverter.isHkMarket(dataType) && StringUtils2.isNonBlank(tradeEntity.label)) {
                // label 有值时以其数值作为权重
                val pNum = StringUtils2.parseFloatOrZero(tradeEntity.label)
                val labelValue = if (pNum < 0) {
                    0f
                } else {
                    pNum
                }
                allAmount += tradeEntity.numericValue * labelValue
                avgValue += labelValue
            } else {
                allAmount += tradeEntity.numericValue * dataValue
                avgValue = (avgValue + dataValue).toFloat()
            }
            allVol = (allVol + dataValue).toFloat()
            val textValue = tradeEntity.textValue
            if (textValue.isNullOrEmpty()) {
                if (avgValue == 0f) {
                    tradeEntity.setTextValue(tradeEntity.text)
                } else {
                    tradeEntity.setNumericValue(DecimalUtils.divide(allAmount, avgValue.toDouble()), dataType) //时分均价
                }
            }
            tradeEntity.setRate(dataValue)
            // New quotes are appended after the kept history, so their running average continues
            // from the history's totals rather than restarting.
            tradeList.add(tradeEntity)
        }

        //* 封装新分时数据实体类
        val timerEntity = MinsChartData(
            tradeList,
            preClosePrice,
            this.tradeStatusCode,
            "",
            dataType,
            "",
            securityCode
        )
        // The volume covers both the kept history and the new quotes.
        timerEntity.setAllVol(allVol)
        timerEntity.setLineDate(lineDate)
        return timerEntity
    }
    return null

}
