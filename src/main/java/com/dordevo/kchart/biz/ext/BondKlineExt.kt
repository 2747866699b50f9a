/*
 * Converts bond and stock quote payloads into chart entities for k-line, minute-bar, single-day
 * intraday and five-day intraday charts. Private parsers turn one row, given as an array or a
 * space-separated string, into a StockQuote, LastDayQuote or MinuteTradeEntity, and pick the field
 * layout by whether the data type is 50001. The public extension functions either build a whole
 * entity from a full payload or merge an incremental payload into an existing entity. A merge
 * compares times to find where the new rows begin, drops the overlapping old rows from the tail,
 * and then appends the new rows. The intraday converters keep running sums so that each point's
 * numericValue becomes a value-weighted average of the points before it.
 */
package com.dordevo.kchart.biz.ext

import android.text.TextUtils
import com.dordevo.kchart.biz.bean.BondFiveMinsBean
import com.dordevo.kchart.biz.bean.BondFiveMinsLineBean
import com.dordevo.kchart.biz.bean.BondKLineBean
import com.dordevo.kchart.biz.bean.BondMinsLineBean
import com.dordevo.kchart.biz.util.EntityUtil
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.ext.kLine2yyyyMMdd
import com.draledor.stock.ui.widget.kChart.ext.minute2yyyyMMddHHmm
import com.draledor.stock.ui.widget.kChart.ext.min2MMddHHmm
import java.util.ArrayList

/**
 * 债券行情数据转换
 */

/**
 * 解析k线交易数据
 * 数据类型为50001时按债券字段解析
 */
private fun parseKlineTradeEntity(data: Array<String>?, data_type: Int?): StockQuote {
    // Any type other than 50001, including null, uses the eight-field layout. A null or short row
    // yields a quote whose nine fields are all empty strings, so the caller always gets an entity
    // back and never an index exception.
    if (data_type == null || 50001 != data_type) {
        if (data == null || data.size < 8) {
            return StockQuote("", "", "", "", "", "", "", "", "")
        }
        // Field order differs from the row order: index 2 is passed before index 1, and index 5
        // (high/low) and index 6 (amplitude) are kept only as attributes.
        val klineTradeEntity = StockQuote(data[0], data[2], "", data[1], data[3], data[4], data[7], "", "")
        klineTradeEntity.attributes["high_low"] = data[5] // 最高最低价
        klineTradeEntity.attributes["high_low_rate"] = data[6] // 振幅
        return klineTradeEntity
    } else {
        // For type 50001 the constructor takes indices 0, 1, 10, 8, 9 and 7 in that order, and the
        // five return and spread fields at indices 2 to 6 go into attributes.
        if (data == null || data.size < 11) {
            return StockQuote("", "", "", "", "", "", "", "", "")
        }
        val klineTradeEntity = StockQuote(data[0], data[1], "", data[10], data[8], data[9], data[7], "", "")
        klineTradeEntity.attributes["mini_return"] = data[2] // 最小回报率
        klineTradeEntity.attributes["expire_return"] = data[3] // 到期回报率
        klineTradeEntity.attributes["index_value"] = data[4]
        klineTradeEntity.attributes["oas"] = data[5]
        klineTradeEntity.attributes["daily_return"] = data[6]
        return klineTradeEntity
    }
}

/**
 * @param line     一条数据
 * @param dataType 证券类型
 * @return 解析k线交易数据
 */
private fun parseMinsLineItem(line: String?, dataType: Int): LastDayQuote {
    // Both branches need at least 7 tokens after splitting on single spaces. Doubled spaces
    // produce empty tokens that still count toward the size and shift the indices.
    if (50001 == dataType) {
        var data: Array<String>
        if (line == null) {
            data = listOf<String>().toTypedArray()
        } else {
            data = line.split(" ").toTypedArray()
        }
        if (data.size < 7) {
            return LastDayQuote("", "", "")
        }
        val lastMinsTradeEntity = LastDayQuote(data[0], data[1], "")
        lastMinsTradeEntity.attributes["mini_return"] = data[2] // 最小回报率
        lastMinsTradeEntity.attributes["expire_return"] = data[3] // 到期回报率
        lastMinsTradeEntity.attributes["index_value"] = data[4] // 指数
        lastMinsTradeEntity.attributes["oas"] = data[5] // 利差
        lastMinsTradeEntity.attributes["daily_return"] = data[6] // 日收益率
        return lastMinsTradeEntity
    } else {
        var data: Array<String>
        if (line == null) {
            data = listOf<String>().toTypedArray()
        } else {
            data = line.split(" ").toTypedArray()
        }
        if (data.size < 7) {
            return LastDayQuote("", "", "")
        }
        // In the non-bond branch index 1 is skipped. Index 2 becomes the second constructor
        // argument, while the bond branch uses index 1.
        val lastMinsTradeEntity = LastDayQuote(data[0], data[2], "")
        lastMinsTradeEntity.attributes["high_low"] = data[5] // 最高最低价
        lastMinsTradeEntity.attributes["high_low_rate"] = data[6] // 振幅
        return lastMinsTradeEntity
    }
}

/**
 * 解析分时交易数据，按空格拆分
 */
private fun parseMinsTradeEntity(text: String?, data_type: Int?): LastDayQuote {
    // A null text becomes an empty array, so the array parser returns an empty quote instead of
    // failing.
    var data: Array<String>
    if (text == null) {
        data = listOf<String>().toTypedArray()
    } else {
        data = text.split(" ").toTypedArray()
    }
    return parseMinsTradeEntityArray(data, data_type)
}

/**
 * 解析分时交易数据
 */
private fun parseMinsTradeEntityArray(data: Array<String>?, data_type: Int?): LastDayQuote {
    // Same field mapping as parseMinsLineItem, but the type is nullable here and null is routed to
    // the non-bond layout.
    if (data_type == null || 50001 != data_type) {
        if (data == null || data.size < 7) {
            return LastDayQuote("", "", "")
        }
        val lastMinsTradeEntity = LastDayQuote(data[0], data[2], "")
        lastMinsTradeEntity.attributes["high_low"] = data[5] // 最高最低价
        lastMinsTradeEntity.attributes["high_low_rate"] = data[6] // 振幅
        return lastMinsTradeEntity
    } else {
        if (data == null || data.size < 7) {
            return LastDayQuote("", "", "")
        }
        val lastMinsTradeEntity = LastDayQuote(data[0], data[1], "")
        lastMinsTradeEntity.attributes["mini_return"] = data[2] // 最小回报率
        lastMinsTradeEntity.attributes["expire_return"] = data[3] // 到期回报率
        lastMinsTradeEntity.attributes["index_value"] = data[4]
        lastMinsTradeEntity.attributes["oas"] = data[5]
        lastMinsTradeEntity.attributes["daily_return"] = data[6]
        return lastMinsTradeEntity
    }
}

/**
 * 解析分钟交易数据
 */
private fun parseMinuteTradeEntity(data: Array<String>?, data_type: Int?): MinuteTradeEntity {
    // Uses the same index mapping as parseKlineTradeEntity, filled into the ten-argument
    // MinuteTradeEntity with three trailing empty strings.
    if (data_type == null || 50001 != data_type) {
        if (data == null || data.size < 8) {
            return MinuteTradeEntity("", "", "", "", "", "", "", "", "", "")
        }
        val minuteTradeEntity = MinuteTradeEntity(data[0], data[2], "", data[1], data[3], data[4], data[7], "", "", "")
        minuteTradeEntity.attributes["high_low"] = data[5] // 最高最低价
        minuteTradeEntity.attributes["high_low_rate"] = data[6] // 振幅
        return minuteTradeEntity
    } else {
        if (data == null || data.size < 11) {
            return MinuteTradeEntity("", "", "", "", "", "", "", "", "", "")
        }
        val minuteTradeEntity = MinuteTradeEntity(data[0], data[1], "", data[10], data[8], data[9], data[7], "", "", "")
        minuteTradeEntity.attributes["mini_return"] = data[2] // 最小回报率
        minuteTradeEntity.attributes["expire_return"] = data[3] // 到期回报率
        minuteTradeEntity.attributes["index_value"] = data[4]
        minuteTradeEntity.attributes["oas"] = data[5]
        minuteTradeEntity.attributes["daily_return"] = data[6]
        return minuteTradeEntity
    }
}

/**
 * Each row is parsed on its own and malformed rows become empty quotes that are still added, so
 * the output count matches the input row count. The previous close is set to 0.
 */
fun BondKLineBean?.convertKlineEntity(data_type: Int): IndexCandleEntity? {
    if (null == this || null == this.tradeData) return null
    val candleTradeEntities = ArrayList<StockQuote>()
    for (data in this.tradeData) {
        candleTradeEntities.add(parseKlineTradeEntity(data, data_type))
    }
    return IndexCandleEntity(candleTradeEntities, data_type, 0.0f)
}

fun BondFiveMinsLineBean?.convertFiveMinsEntity(dataType: Int): MinsChartData? {
    if (null == this) return null
    if (null == this.tradeData) return null
    // A missing or unparsable previous close becomes 0.
    val preClose: Float = TextFormatUtils.parseFloatOrZero(this.preClosePrice)
    //结算价格，取分时数据中第一个不为空的zsj
    var settlementPrice = 0f
    val length = this.tradeData!!.size
    // The settlement price found here is later set as the current value of every point on all five
    // days. If no day has a non-blank zsj, it stays 0.
    for (i in 0 until length) {
        val item = this.tradeData!![i]
        if (TextFormatUtils.isNonBlank(item?.zsj)) {
            settlementPrice = TextFormatUtils.parseFloatOrZero(this.tradeData!![i]?.zsj)
            break
        }
    }
    // Both lists always end up with exactly five entries. A day beyond the payload or a null day
    // adds a null list and an empty date, and a day with no lines adds an empty list.
    val minsTradeEntitysList = ArrayList<ArrayList<LastDayQuote>?>(5)
    val Day5DateStrings = ArrayList<String>(5)
    val days = 5
    val size = this.tradeData!!.size
    for (i in 0 until days) {
        var item: BondFiveMinsBean? = null
        if (i < size) {
            item = this.tradeData!![i]
        }
        if (null == item) {
            minsTradeEntitysList.add(null)
            Day5DateStrings.add("")
            continue
        }
        val dateStr = item.date ?: ""
        Day5DateStrings.add(dateStr)
        val left = ArrayList<LastDayQuote>()
        if (item.data == null || item.data!!.size == 0) {
            minsTradeEntitysList.add(left)
            continue
        }
        // These sums restart for each day, so a day's average never carries over from the previous
        // day.
        var price = 0.0 //加权后价格
        var numericValueTotal = 0.0 //总权重
        var rate = 0.0
        for (line in item.data!!) {
            val quote = parseMinsLineItem(line, dataType)
            quote.setCurrentValue(settlementPrice)
            val value = quote.value
            // A negative value leaves rate at 0, because rate is reset after each line, so that
            // point adds no weight.
            if (!(value < 0)) rate = value
            //港股成交量
            if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(quote.label)) {
                var moreVolume = TextFormatUtils.parseDoubleOrZero(quote.label)
                if (moreVolume < 0) moreVolume = 0.0
                price += quote.numericValue * moreVolume
                numericValueTotal += moreVolume
            } else {
                // Example: point A has numericValue 10 and rate 100, and point B has 12 and 300.
                // After B, price is 1000 + 3600 = 4600 and the total is 400, so B's numericValue
                // becomes 11.5.
                price += quote.numericValue * rate
                numericValueTotal += rate
            }
            //处理close
            if (numericValueTotal == 0.0) {
                quote.setTextValue(quote.text)
            } else {
                quote.setNumericValue(DecimalUtils.divide(price, numericValueTotal), dataType)
            }
            quote.setRate(rate)
            left.add(quote)
            rate = 0.0
        }
        minsTradeEntitysList.add(left)
    }
    return MinsChartData(minsTradeEntitysList, Day5DateStrings, settlementPrice, preClose, dataType, "", "", EntityUtil.getPointCount(dataType))
}



/**
 * 更新5天分时数据
 * @receiver 最新分时数据
 * @param minEntity 取原有的数据
 * @return 最新的分时数据
 */
fun BondFiveMinsLineBean?.convertUpdateFiveMinsEntity(minEntity: MinsChartData?): MinsChartData? {
    // Requires an existing five-day entity and reuses its settlement price, status codes, data
    // type and previous close. The returned data is not taken from this payload.
    if (null == this) return null
    if (null == this.tradeData) return null
    if (null == minEntity) return null
    val settlementPrice = minEntity.Yclose //结算价
    val status = minEntity.status
    val tradeStatusCode = minEntity.tradeStatusCode
    val dataType = minEntity.dataType
    val preClose = minEntity.preClosePrice
    val oldMinsTradeEntitysList = minEntity.minsTradeEntitysList
    val minsTradeEntitysList = ArrayList<ArrayList<LastDayQuote>?>()
    minsTradeEntitysList.addAll(oldMinsTradeEntitysList)
    val size = oldMinsTradeEntitysList.size
    // An existing entity with no days cannot be rolled forward, so null is returned.
    if (size <= 0) return null
    val Day5DateStrings = ArrayList(minEntity.Day5DateStrings)
    // The window keeps its size. Example: with 5 old days and 3 returned, removing the last leaves
    // 4, removing 2 from the front leaves 2, and appending 3 gives 5 again.
    minsTradeEntitysList.removeAt(size - 1) //移除末尾数据
    if (Day5DateStrings.size - 1 >= 0) Day5DateStrings.removeAt(Day5DateStrings.size - 1)
    val length = this.tradeData!!.size
    // When the payload has more than one day, the extra days push the oldest days out of the
    // front.
    if (length > 1) { //返回数据大于1条时，从开头移除返回数据长度-1条数据
        for (i in 0 until length - 1) {
            if (minsTradeEntitysList.size > 0) minsTradeEntitysList.removeAt(0) //移除开头数据
            if (Day5DateStrings.size > 0) Day5DateStrings.removeAt(0)
        }
    }
    for (i in 0 until length) {
        val item = this.tradeData!![i]
        Day5DateStrings.add(item?.date) //增加天数
        val left = ArrayList<LastDayQuote>()
        // A null day or a day with no lines still adds an empty list, so the day and date lists
        // stay the same length.
        if (item?.data == null || item.data!!.size == 0) {
            minsTradeEntitysList.add(left)
            continue
        }
        // Sums restart for each day, as in the five-day builder.
        var price = 0.0
        var numericValueTotal = 0.0
        for (line in item.data!!) {
            val quote = parseMinsLineItem(line, minEntity.dataType)
            quote.setCurrentValue(settlementPrice)
            //成交量
            var value = quote.value
            // Negative values are clamped to 0 so they neither add weight nor lower the average.
            if (value < 0) value = 0.0

            //港股成交量
            if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(quote.label)) {
                var moreVolume = TextFormatUtils.parseDoubleOrZero(quote.label)
                if (moreVolume < 0) moreVolume = 0.0
                price += quote.numericValue * moreVolume
                numericValueTotal += moreVolume
            } else {
                price += quote.numericValue * value
                numericValueTotal += value
            }

            //处理close
            if (numericValueTotal == 0.0) {
                quote.setTextValue(quote.text)
            } else {
                // The running average uses the raw numericValue each point had before it was
                // overwritten, because price is accumulated before setNumericValue.
                quote.setNumericValue(DecimalUtils.divide(price, numericValueTotal), dataType)
            }
            quote.setRate(value)
            left.add(quote)
        }
        minsTradeEntitysList.add(left)
    }

    return MinsChartData(minsTradeEntitysList, Day5DateStrings, settlementPrice, preClose, dataType, tradeStatusCode,status, EntityUtil.getPointCount(dataType))
}

/**
 * 转换分时线数据
 */
fun BondMinsLineBean?.convertDrawMinsEntity(dataType: Int, code: String): MinsChartData? {
    // Builds a single day. Every point is measured against the payload's previous close and gets
    // the running value-weighted average of numericValue.
    if (this == null || this.tradeData == null) {
        return null
    }

    val lastClosePrice = TextFormatUtils.parseFloatOrZero(this.preClosePrice)
    val minsTradeEntitysList = ArrayList<LastDayQuote>()
    var totalRateVol = 0.0
    var price = 0.0
    // The total volume is kept as a float alongside the double weight total and is stored on the
    // chart through setAllVol.
    var vol = 0.0f//总成交量
    for (tradeStr in this.tradeData) {
        var value = 0.0
        val quote = parseMinsTradeEntity(tradeStr, dataType)
        quote.setCurrentValue(lastClosePrice)

        //成交量
        value = quote.value
        if (value < 0) value = 0.0
        //成交额、价格
        price += quote.numericValue * value
        totalRateVol += value
        vol += value.toFloat()

        //处理close
        if (totalRateVol == 0.0) {
            quote.setTextValue(quote.text)
        } else {
            quote.setNumericValue(DecimalUtils.divide(price, totalRateVol), dataType)
        }
        quote.setRate(value)
        minsTradeEntitysList.add(quote)
    }

    // The time scale is left empty and the scale type blank, and only the line date is copied from
    // the payload.
    val chartData = MinsChartData(minsTradeEntitysList, lastClosePrice, "", "", dataType, "", code)
    chartData.setAllVol(vol)
    chartData.timeScale = listOf()
    chartData.scaleType = ""
    chartData.lineDate = this.lineDate
    return chartData
}

/**
 * 更新分时数据
 * @param minsEntity 原有的分时数据
 * @return 更新后的分时数据，无需更新时返回null
 */
fun BondMinsLineBean?.convertUpdateMinsEntity(minsEntity: MinsChartData): MinsChartData? {
    // Returns null whenever there is no payload or no existing data, which callers read as nothing
    // to update.
    if (this == null || this.tradeData == null || CollectionUtils2.isEmptyCollection(minsEntity.allMinsTradeEntitysList)) {
        return null
    }
    val oldChartEntities = minsEntity.allMinsTradeEntitysList
    // Only the copy is trimmed and extended, so the list held by minsEntity is not changed.
    val oldChartList = ArrayList(oldChartEntities)
    if (oldChartList.size == 0) {
        return null
    }
    // This is the same list object as oldChartList, so removals in the loop below also shape the
    // result.
    val minsTradeEntitysList = oldChartList

    //只有一条新数据且与原有最后一条相同时，直接不更新
    val minutesLineLastInfos = this.tradeData
    // When a single new row has the same name, value and numericValue as the stored last point,
    // the chart is left as it is.
    if (minutesLineLastInfos!!.size == 1) {
        val minsTradeEntity = parseMinsTradeEntity(minutesLineLastInfos!![0], minsEntity.dataType)
        val minsTradeEntityInOldData = oldChartList[oldChartList.size - 1]
        if (TextUtils.equals(minsTradeEntity.name, minsTradeEntityInOldData.name) &&
                minsTradeEntity.value == minsTradeEntityInOldData.value &&
                minsTradeEntity.numericValue == minsTradeEntityInOldData.numericValue) {
            return null //不需要更新了
        }
    }


    if (minutesLineLastInfos!!.isEmpty()) return null
    val minsTradeEntity = parseMinsTradeEntity(minutesLineLastInfos!![0], minsEntity.dataType)
    val minsTime = minsTradeEntity.name
    val minsTimeStr = minsTime.min2MMddHHmm()
    // Times are compared as MMddHHmm. If the first new time cannot be parsed, no merge is
    // attempted.
    val minsTimeDate = DateUtil2.parseDateSafe(minsTimeStr, "MMddHHmm") ?: return null

    // 从末尾移除与新数据时间重叠的旧数据
    for (i in oldChartList.size - 1 downTo 0) {
        val item = oldChartList[i]
        if (item == null) {
            oldChartList.removeAt(i)
            continue
        }
        val name = item.name
        val date = name.min2MMddHHmm()
        val itemDate = DateUtil2.parseDateSafe(date, "MMddHHmm")
        if (DateUtil2.isAfter(minsTimeDate, itemDate)) {
            break
        }
        oldChartList.removeAt(i)
        if (minsTimeStr == date) {
            break
        }
    }
    // 添加分时新数据
    var price = 0.0 //价格*量
    var isMoreTotal = 0.0f // 对于港股，将三档的放量也叠加起来
    var vol = 0.0f//总成交量
    for (index in oldChartList.indices) {
        var item = oldChartList[index]
        var value = item.value
        if (value < 0) value = 0.0

        //添加三档放量
        if (StockCodeUtils.isHkMarket(minsEntity.dataType) && TextFormatUtils.isNonBlank(item.label)) {
            var moreVolume = TextFormatUtils.parseFloatOrZero(item.label)
            if (moreVolume < 0) moreVolume = 0f
            price += (item.numericValue * moreVolume)
            isMoreTotal += moreVolume
        } else {
            price += (item.numericValue * value)
            isMoreTotal += value.toFloat()
        }

        vol += value.toFloat()
    }

    val lastClosePrice = TextFormatUtils.parseFloatOrZero(this.preClosePrice)
    val lineDate = this.lineDate
    val dataType = minsEntity.dataType
    val securityCode = minsEntity.securityCode

    // Every new row is measured against the payload's previous close, and its running average
    // includes all kept old points.
    for (minute in minutesLineLastInfos) {
        var value = 0.0
        val quote = parseMinsTradeEntity(minute, dataType)
        quote.setCurrentValue(lastClosePrice)
        value = quote.value
        if (value < 0) {
            value = 0.0
        }

        price += quote.numericValue * value
        isMoreTotal += value.toFloat()
        vol += value.toFloat()
        // Zero total weight means there is nothing to divide by, so the point keeps its own text
        // as its value.
        if (isMoreTotal == 0.0f) {
            quote.setTextValue(quote.text)
        } else {
            quote.setNumericValue(DecimalUtils.divide(price, isMoreTotal.toDouble()), dataType)
        }
        quote.setRate(value)

        minsTradeEntitysList.add(quote)
    }
    val chartData = MinsChartData(minsTradeEntitysList, lastClosePrice, "", "", dataType, "", securityCode)
    chartData.setAllVol(vol)
    chartData.lineDate = lineDate
    return chartData
}

/**
 * 转换更早的分钟数据
 * @param minuteEntity 原有的分钟数据
 * @return 比原有数据更早的分钟数据
 */
fun BondKLineBean?.convertMoreMinuteEntity(minuteEntity: TechnicalIndexEntity): TechnicalIndexEntity? {
    //空数据，不处理
    if (this == null || this.tradeData == null) return null
    // Old data must be non-empty, because its first entry sets the time before which new rows are
    // taken.
    val allKlineTradeEntities = minuteEntity.allKlineTradeEntities ?: return null
    if (0 == allKlineTradeEntities.size) return null
    // 获取原始数据第一条的时间
    val mlt = allKlineTradeEntities[0]
    val minsFirstTimeStr = mlt.name
    if (TextFormatUtils.isBlank(minsFirstTimeStr)) return null
    // The non-null assertion depends on the blank check above.
    val minsFirstTime = minsFirstTimeStr!!.minute2yyyyMMddHHmm()
    val minsFirstTimeDate = DateUtil2.parseDateSafe(minsFirstTime, "yyyyMMddHHmm")
    val resetKlineTradeEntities = ArrayList<MinuteTradeEntity>()
    val tradeData = this.tradeData ?: return null
    // Rows are expected in ascending time order. Collection stops at the first row that is not
    // strictly earlier than the old first time, so later rows are never examined.
    for (i in tradeData.indices) {
        val minuteTradeEntity = parseMinuteTradeEntity(tradeData[i], minuteEntity.dataType)
        val name = minuteTradeEntity.name
        val timeStr = name.minute2yyyyMMddHHmm()
        val newDate = DateUtil2.parseDateSafe(timeStr, "yyyyMMddHHmm")

        // 只取比原数据旧的数据
        if (DateUtil2.isBefore(newDate, minsFirstTimeDate)) {
            resetKlineTradeEntities.add(minuteTradeEntity)
        } else {
            break
        }
    }
    // 返回数据不为空但没有比原数据旧的数据时返回null
    return if (0 == tradeData.size || resetKlineTradeEntities.size != 0) TechnicalIndexEntity(resetKlineTradeEntities, minuteEntity.dataType, minuteEntity.preClosePrice) else null
}

/**
 * 转换比原有数据更早的k线数据
 * @param klineEntity 原有的k线数据
 * @return 比原有数据更早的k线数据
 */
fun BondKLineBean?.convertMoreKlineEntity(klineEntity: IndexCandleEntity): IndexCandleEntity? {
    //空数据，不处理
    if (this == null || this.tradeData == null || this.tradeData!!.isEmpty()) {
        return null
    }
    // 获取原始数据第一条的时间
    val allKlineTradeEntities = klineEntity.allKlineTradeEntities
    // Unlike the minute version, this returns an entity even when no rows are older than the
    // existing first date, in which case the list is empty.
    if (allKlineTradeEntities == null || allKlineTradeEntities.size == 0) {
        return null
    }
    val lastTime = allKlineTradeEntities[0].name
    if (TextFormatUtils.isBlank(lastTime)) {
        return null
    }
    // Dates are compared at day precision as yyyyMMdd.
    val lastTimeDate = DateUtil2.parseDateSafe(lastTime.kLine2yyyyMMdd(), "yyyyMMdd")

    val resList = ArrayList<StockQuote>()
    for (i in 0 until this.tradeData!!.size) {
        val stockQuote = parseKlineTradeEntity(this.tradeData!![i], klineEntity.dataType)
        val timeStr = stockQuote.name
        val dateStr = timeStr.kLine2yyyyMMdd()
        val date = DateUtil2.parseDateSafe(dateStr, "yyyyMMdd")
        // Rows are expected oldest first. The loop stops at the first row on or after the existing
        // first date.
        if (DateUtil2.isBefore(date, lastTimeDate)) {
            resList.add(stockQuote)
        } else {
            break
        }
    }
    return IndexCandleEntity(resList, klineEntity.dataType, klineEntity.preClosePrice)
}

/**
 * 转换成分时结果
 * @param data_type
 * @return
 */
fun BondKLineBean?.convertMinuteEntity(data_type: Int): TechnicalIndexEntity? {
    // Each row is parsed on its own and malformed rows become empty entities, with the previous
    // close set to 0.
    if (this == null || this.tradeData == null) return null
    val klineTradeEntities = ArrayList<MinuteTradeEntity>()
    for (data in this.tradeData!!) {
        klineTradeEntities.add(parseMinuteTradeEntity(data, data_type))
    }
    return TechnicalIndexEntity(klineTradeEntities, data_type, 0.0f)
}

/*
    更新分钟或者K线时返回基础数据
 */
fun BondKLineBean?.convertUpdateKlineEntity(klineEntity: IndexCandleEntity): IndexCandleEntity? {
    if (this == null || this.tradeData == null) return null
    val oldKlineTradeEntities = klineEntity.allKlineTradeEntities
    // 添加新数据
    val klineTradeEntities1 = ArrayList<StockQuote>() // 新添加数据
    // The copy is trimmed and extended, so the list held by klineEntity is not changed.
    klineTradeEntities1.addAll(oldKlineTradeEntities)
    val dataType = klineEntity.dataType
    if (this.tradeData!!.isEmpty()) return null
    val newTradeStr = this.tradeData!![0]
    val newKlineTradeEntity = parseKlineTradeEntity(newTradeStr, dataType)
    // Only the first new row's date is used to decide which old candles are replaced.
    val newTradeDateStr = newKlineTradeEntity.name.kLine2yyyyMMdd()

    // 使用日期类方便判断先后
    val newDate = DateUtil2.parseDateSafe(newTradeDateStr, "yyyyMMdd") // 新添加第一条数据时间

    // 删除已存在的冗余数据
    for (i in klineTradeEntities1.indices.reversed()) {
        val oldEntity = klineTradeEntities1[i]
        val oldDateStr = oldEntity.name.kLine2yyyyMMdd()
        val oldDate = DateUtil2.parseDateSafe(oldDateStr, "yyyyMMdd")
        if (DateUtil2.isAfter(newDate, oldDate)) {
            break
        } else if (newTradeDateStr == oldDateStr) {
            klineTradeEntities1.removeAt(i)
            break
        } else {
            klineTradeEntities1.removeAt(i)
            if (i - 1 >= 0) continue else break
        }
    }
    // All new rows are appended in their given order after the trimmed old list.
    for (i in this.tradeData!!.indices) {
        klineTradeEntities1.add(parseKlineTradeEntity(this.tradeData!![i], dataType))
    }
    return IndexCandleEntity(klineTradeEntities1, dataType, klineEntity.preClosePrice)
}

fun BondKLineBean?.convertUpdateMinuteEntity(minuteEntity: TechnicalIndexEntity): TechnicalIndexEntity? {
    if (this == null || this.tradeData == null) return null
    val oldKlineTradeEntities = minuteEntity.allKlineTradeEntities

    // 添加新数据
    val klineTradeEntities1 = ArrayList<MinuteTradeEntity>() // 新添加数据
    // Only the copy is changed, not the list held by minuteEntity.
    klineTradeEntities1.addAll(oldKlineTradeEntities)
    if (this.tradeData!!.isEmpty()) return null
    val newTradeStr = this.tradeData!![0]
    val newKlineTradeEntity = parseMinuteTradeEntity(newTradeStr, minuteEntity.dataType)
    val newTradeDateStr = newKlineTradeEntity.name.minute2yyyyMMddHHmm()
    // 使用日期类方便判断先后
    val newDate = DateUtil2.parseDateSafe(newTradeDateStr, "yyyyMMddHHmm") // 新添加第一条数据时间

    // 删除已存在的冗余数据
    var isDividedFirst = false
    var preClosePrice_ = 0.0f
    for (i in klineTradeEntities1.indices.reversed()) {
        val klineTradeEntity = klineTradeEntities1[i]
        val oldDateStr = klineTradeEntity.name.minute2yyyyMMddHHmm()
        val oldDate = DateUtil2.parseDateSafe(oldDateStr, "yyyyMMddHHmm")
        // For i = 0 the first entry's currentValue is taken. Otherwise the closePrice of the entry
        // before i is used.
        preClosePrice_ = if (i > 0) { // 保留第一个数据
            val minuteTradeEntitie = klineTradeEntities1[i - 1]
            minuteTradeEntitie.numericValue
        } else {
            klineTradeEntities1[0].currentValue
        }
        // The first old bar strictly earlier than the new start is kept, and its numericValue
        // becomes the reference price for the first new bar.
        if (DateUtil2.isAfter(newDate, oldDate)) {
            preClosePrice_ = klineTradeEntity.numericValue
            isDividedFirst = true
            break
        } else if (newTradeDateStr == oldDateStr) {
            klineTradeEntities1.removeAt(i)
            isDividedFirst = true
            break
        } else {
            klineTradeEntities1.removeAt(i)
            if (i - 1 >= 0) continue else break
        }
    }
    // If every old bar was removed without reaching an earlier or equal one, or the list was
    // empty, no reference exists and 0 is used.
    if (!isDividedFirst) {
        preClosePrice_ = 0.0f
    }
    val dataType = minuteEntity.dataType
    for (i in this.tradeData!!.indices) {
        val klineTradeEntity = parseMinuteTradeEntity(this.tradeData!![i], dataType)
        // Only the first appended bar gets this reference as its current value. Later bars keep
        // what the parser gave them.
        if (i == 0) {
            klineTradeEntity.setCurrentValue(preClosePrice_)
        }
        klineTradeEntities1.add(klineTradeEntity)
    }
    return TechnicalIndexEntity(klineTradeEntities1, dataType, minuteEntity.preClosePrice)
}
