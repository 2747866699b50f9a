/*
 * Builds and updates a single-session minute chart from PreMinsBean data. createPreMinsChart
 * converts every minute with getMinTradeEntity, anchors it on preClosePrice and formats a running
 * volume-weighted average as text. mergePreMinsChart trims the existing series back to the first
 * new minute, recomputes the running totals over what remains, and continues them across the new
 * minutes. Both record total volume and lineDate on the returned MinsChartData.
 */
@file:JvmName("PreMinsChartFactory")

package app.kchart.usmin

import android.text.TextUtils
import com.dordevo.kchart.biz.ext.getMinTradeEntity
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.utils.ErrorCodeClassifier

import java.math.BigDecimal
import java.util.Date

/**
 * Returns null only for a null bean; a null tradeData gives a chart with no points.
 */
fun PreMinsBean?.createPreMinsChart(dataType: Int, code: String?): MinsChartData? {
        if (this == null) {
            return null
        }
        val yClose: Float = TextFormatUtils.parseFloatOrZero(this.preClosePrice)
        val date = this.lineDate
        var totalPrice = 0.0
        // Volume accumulates as Float here, while price totals stay Double.
        var totalVol = 0f
        val datas = ArrayList<LastDayQuote>()

        for (item in this.tradeData ?: emptyList()) {
            val lq = item.getMinTradeEntity(dataType)
            lq.setCurrentValue(yClose)
            var value = lq.value
            if (value < 0) value = 0.0
            // There is no HK label branch here; value is always the weight.
            totalPrice += lq.numericValue * value
            totalVol += value.toFloat()
            // The average is rounded by scaleDecimal with a scale chosen by
            // ErrorCodeClassifier.classifyErrorCode(dataType). With no volume yet, the minute's
            // own text is used.
            val avgText = if (totalVol == 0f) {
                lq.text
            } else {
                TextFormatUtils.scaleDecimal(
                    BigDecimal(totalPrice / totalVol),ErrorCodeClassifier.classifyErrorCode(dataType), true
                )
            }
            if (lq.textValue.isNullOrEmpty()) {
                lq.setTextValue(avgText)
            }
            lq.setRate(value)
            datas.add(lq)
        }
        // The single-day constructor is used, with two empty strings and the bean's
        // tradeDateStatus.
        val minsChartData = MinsChartData(datas, yClose,"", "", dataType, this.tradeDateStatus, code)
        minsChartData.setAllVol(totalVol)
        minsChartData.setLineDate(date)
        return minsChartData
    }
    /**
     * Returns null when either side is empty, when a lone new minute repeats the last old one, or
     * when the first new time cannot be parsed. A null result means the caller has nothing to
     * replace.
     */
    fun PreMinsBean?.mergePreMinsChart(
        entity: MinsChartData?
    ): MinsChartData? {
        if (this == null
            || this.tradeData == null || this.tradeData.isEmpty()
        ) {
            return null
        }
        if (entity == null) {
            return null
        }
        val minsTradeEntitysList = entity.allMinsTradeEntitysList
        if (minsTradeEntitysList == null || minsTradeEntitysList.isEmpty()) {
            return null
        }

        val allMinsTradeEntitys: ArrayList<LastDayQuote?> = ArrayList<LastDayQuote?>(minsTradeEntitysList)
        if (allMinsTradeEntitys.isEmpty()) {
            return null
        }
        // 新数据只有一条时，与原始数据中最后一条比较
        if (this.tradeData.size == 1) {
            val entities = this.tradeData[0].getMinTradeEntity(entity.dataType)
            val minsEntity = allMinsTradeEntitys[allMinsTradeEntitys.size-1]!!
            if (TextUtils.equals(entities.name, minsEntity.name) && entities.value == minsEntity.value
                && entities.numericValue == minsEntity.numericValue ) {
                // 如果时间相同，值也相同，那么就没必要重组数据
                return null
            }
        }
        // 删除旧数据最后一个数据的时间比新数据大的数据
        val firstItemTime: String = this.tradeData[0].getMinTradeEntity(entity.dataType).name
        // Removes "&nbsp;", "-" and ":" from the name so it parses with the "MMddHHmm" pattern.
        val formatFirstItemTime: String =
            firstItemTime.replace("&nbsp;", "").replace("-", "").replace(":", "")
        val firstItemDate: Date? = DateUtil2.parseDateSafe(formatFirstItemTime, "MMddHHmm")
        if (firstItemDate == null) {
            return null
        }
        // The loop walks back from the end, removing nulls and every old minute not earlier than
        // the first new one. It stops at the first earlier minute, or right after removing an
        // exact time match. For example, old 09:31, 09:32 with new starting at 09:32 keeps 09:31
        // only.
        for (i in allMinsTradeEntitys.size - 1 downTo 0) {
            val item: LastDayQuote? = allMinsTradeEntitys[i]
            if (item == null) {
                allMinsTradeEntitys.removeAt(i)
                continue
            }
            val itemTime: String = item.name!!
                .replace("&nbsp;", "").replace("-", "")
                .replace(":", "")
            val itemDate: Date? = DateUtil2.parseDateSafe(itemTime, "MMddHHmm")
            if (DateUtil2.isAfter(firstItemDate, itemDate)) {
                break
            }
            allMinsTradeEntitys.removeAt(i)
            if (formatFirstItemTime == itemTime) {
                break
            }
        }


        // 均价
        var totalPrice = 0.0
        // allVol sums clamped raw volumes for setAllVol, while totalVol holds the average's
        // weight, which is the label for HK markets.
        var allVol = 0f
        var totalVol = 0f
        for (item in allMinsTradeEntitys) {
            var vol = item!!.value
            if (vol < 0) vol = 0.0
            if (StockCodeUtils.isHkMarket(entity.dataType) && TextFormatUtils.isNonBlank(
                    item.label
                )
            ) {
                // 港股计算均价
                var hkVolume = TextFormatUtils.parseFloatOrZero(item.label)
                if (hkVolume < 0) hkVolume = 0f
                totalPrice += item.numericValue * hkVolume
                totalVol += hkVolume
            } else {
                totalPrice += item.numericValue * vol
                totalVol += vol.toFloat()
            }
            allVol += vol.toFloat()
        }

        // yClose and lineDate come from the new bean; the security code carries over from the old
        // chart.
        val yClose = TextFormatUtils.parseFloatOrZero(this.preClosePrice)

        val date = this.lineDate
        val marketType = entity.dataType
        val securityCode = entity.securityCode
        for (raw in this.tradeData) {
            val lq = raw.getMinTradeEntity(marketType)
            lq.setCurrentValue(yClose)
            var value = lq.value
            if (value < 0) value = 0.0
            if (StockCodeUtils.isHkMarket(marketType) && TextFormatUtils.isNonBlank(lq.label)) {
                // 港股计算均价
                var hkVolume = TextFormatUtils.parseFloatOrZero(lq.label)
                if (hkVolume < 0) hkVolume = 0f
                totalPrice += lq.numericValue * hkVolume
                totalVol += hkVolume
            } else {
                totalPrice += lq.numericValue * value
                totalVol += value.toFloat()
            }

            allVol += value.toFloat()
            // New minutes continue the totals from the kept old minutes, so the average stays
            // continuous across the merge.
            if (lq.textValue.isNullOrEmpty()) {
                if (totalVol == 0f) {
                    lq.setTextValue(lq.text)
                } else {
                    lq.setNumericValue(DecimalUtils.divide(totalPrice, totalVol.toDouble()), marketType)
                }
            }


            lq.setRate(value)
            allMinsTradeEntitys.add(lq)
        }

        // The merged list holds the trimmed old minutes followed by every new minute in order.
        val minsChartData = MinsChartData(allMinsTradeEntitys, yClose, "", "", marketType, this.tradeDateStatus, securityCode)
        minsChartData.setAllVol(allVol)
        minsChartData.setLineDate(date)

        return minsChartData
    }
