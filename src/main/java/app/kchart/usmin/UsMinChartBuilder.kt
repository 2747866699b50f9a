/*
 * Converts a minute-bar payload into chart data, and merges new ticks into a series that already
 * exists. buildMinData turns each trade string into a LastDayQuote through getMinTradeEntity and
 * clamps negative volume to zero. It keeps a running amount and volume, and fills an empty average
 * field with amount divided by volume. mergeMinData copies the existing entity list and drops
 * trailing entries from the first new tick's minute onward. It then rebuilds the running totals
 * from the entries that remain and appends the new ticks the same way. Both methods return a new
 * MinsChartData, and null means there was nothing to build or merge.
 */
package app.kchart.usmin

import android.text.TextUtils
import com.hs.kmp.biz.quote.biz.kchart.bean.UsMinBean
import com.dordevo.kchart.biz.ext.getMinTradeEntity
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.ext.min2MMddHHmm
import com.draledor.stock.ui.widget.kChart.utils.ErrorCodeClassifier
import java.math.BigDecimal

/**
 * @desc 美股分时数据构建与合并。
 */
object UsMinChartBuilder {

    /**
     * 将 [UsMinBean] 转为 [MinsChartData]。
     */
    @JvmStatic
    fun buildMinData(usMin: UsMinBean?, mode: Int, stockCode: String?): MinsChartData? {
        if (usMin == null) return null
        val tradeData = usMin.tradeData ?: emptyList<String>()
        val preClose = TextFormatUtils.parseFloatOrZero(usMin.preClosePrice)
        val lineDate = usMin.lineDate
        var totalAmount = 0.0
        var totalVolume = 0f
        val dataList = ArrayList<LastDayQuote>()
        for (item in tradeData) {
            val entity = item.getMinTradeEntity(mode)
            entity.setCurrentValue(preClose)
            var volume = entity.value
            // A negative volume is clamped to zero, so it adds nothing to either running total.
            if (volume < 0) {
                volume = 0.0
            }
            // The amount is volume times price; for example, 100 shares at 10.5 add 1050 to
            // totalAmount.
            val amount = volume * entity.numericValue
            totalAmount += amount
            totalVolume += volume.toFloat()
            // 均价 = 累计成交额 / 累计成交量
            val avgPrice = if (totalVolume == 0f) entity.text else {
                val errorCode = ErrorCodeClassifier.classifyErrorCode(mode)
                TextFormatUtils.scaleDecimal(BigDecimal(totalAmount / totalVolume), errorCode, true)
            }
            // A value already carried by the tick is kept; the computed average only fills an
            // empty slot.
            if (entity.textValue.isNullOrEmpty()) {
                entity.setTextValue(avgPrice)
            }
            entity.setRate(volume)
            dataList.add(entity)
        }
        val minsChartData = MinsChartData(
            dataList, preClose, "", "", mode,
            usMin.tradeDateStatus, stockCode
        )
        // allVol holds the clamped volume summed over every tick in the payload.
        minsChartData.allVol = totalVolume
        minsChartData.lineDate = lineDate
        return minsChartData
    }

    /**
     * 将 [UsMinBean] 的新数据合并进已有的 [MinsChartData] 列表。
     */
    @JvmStatic
    fun mergeMinData(
        usMin: UsMinBean?,
        currentData: MinsChartData?
    ): MinsChartData? {
        if (usMin == null) return null
        val tradeData = usMin.tradeData
        // Null signals that no merge happened: there is no payload data, no current data, or no
        // entity list.
        if (tradeData.isNullOrEmpty() || currentData == null) return null
        val allList = currentData.allMinsTradeEntitysList ?: return null
        // The list is copied, so trimming and appending never change currentData's own list.
        val list = ArrayList<LastDayQuote?>(allList)
        if (list.isEmpty()) return null

        // 只有一条新数据且与最后一条相同时，无需合并
        if (tradeData.size == 1) {
            val tempLastItem = tradeData[0].getMinTradeEntity(currentData.dataType)
            val oldLastItem = list[list.size - 1]
            if (TextUtils.equals(tempLastItem.name, oldLastItem!!.name)
                && tempLastItem.value == oldLastItem.value
                && tempLastItem.numericValue == oldLastItem.numericValue
            ) {
                return null
            }
        }

        // The cut point is the first new tick's time, normalised to MMddHHmm. If that time cannot
        // be parsed, the merge is abandoned.
        val newTime = tradeData[0].getMinTradeEntity(currentData.dataType).name.min2MMddHHmm()
        val newDate = DateUtil2.parseDateSafe(newTime, "MMddHHmm") ?: return null
        // 翻转查找：去除新tick时间之后的旧数据
        for (i in list.indices.reversed()) {
            val tempItem = list[i] ?: run {
                list.removeAt(i)
                continue
            }
            val tempTime = tempItem.name.min2MMddHHmm()
            val tempDate = DateUtil2.parseDateSafe(tempTime, "MMddHHmm")
            if (DateUtil2.isAfter(newDate, tempDate)) {
                break
            }
            list.removeAt(i)
            if (newTime == tempTime) {
                break
            }
        }

        // 计算总量
        var totalAmount = 0.0
        // totalVolumeHK is the divisor for the average, while totalVolumeUS sums raw clamped
        // volume and becomes allVol.
        var totalVolumeHK = 0f
        var totalVolumeUS = 0f
        for (item in list) {
            item ?: continue
            var volume = item.value
            if (volume < 0) volume = 0.0
            // For Hong Kong data whose label is not blank, the label is parsed as the volume for
            // both the amount and the average divisor. The raw value still feeds totalVolumeUS.
            if (StockCodeUtils.isHkMarket(currentData.dataType) && TextFormatUtils.isNonBlank(item.label)) {
                var hkVolume = TextFormatUtils.parseFloatOrZero(item.label)
                if (hkVolume < 0) hkVolume = 0f
                totalAmount += hkVolume * item.numericValue
                totalVolumeHK += hkVolume
            } else {
                totalAmount += volume * item.numericValue
                totalVolumeHK += volume.toFloat()
            }
            totalVolumeUS += volume.toFloat()
        }

        val pricePre = TextFormatUtils.parseFloatOrZero(usMin.preClosePrice)
        // The series keeps its existing lineDate and falls back to the payload's only when it has
        // none.
        val lastLineDate = if (currentData.lineDate != null) currentData.lineDate else usMin.lineDate
        val securityCode: String = currentData.securityCode

        for (tickValue in tradeData) {
            val entity = tickValue.getMinTradeEntity(currentData.dataType)
            entity.setCurrentValue(pricePre)
            var volume = entity.value
            if (volume < 0) volume = 0.0
            if (StockCodeUtils.isHkMarket(currentData.dataType) && TextFormatUtils.isNonBlank(entity.label)) {
                var hkVolume = TextFormatUtils.parseFloatOrZero(entity.label)
                if (hkVolume < 0) hkVolume = 0f
                totalAmount += hkVolume * entity.numericValue
                totalVolumeHK += hkVolume
            } else {
                totalAmount += volume * entity.numericValue
                totalVolumeHK += volume.toFloat()
            }
            totalVolumeUS += volume.toFloat()
            // Only ticks without a value get one. The fallback is text while no volume has built
            // up; otherwise the cumulative amount over totalVolumeHK is stored through
            // setNumericValue.
            if (entity.textValue.isNullOrEmpty()) {
                if (totalVolumeHK == 0f) {
                    entity.setTextValue(entity.text)
                } else {
                    val value = DecimalUtils.divide(totalAmount, totalVolumeHK.toDouble())
                    entity.setNumericValue(value, currentData.dataType)
                }
            }
            entity.setRate(volume)
            list.add(entity)
        }

        val minsChartData = MinsChartData(
            list, pricePre, "", "",
            currentData.dataType, usMin.tradeDateStatus, securityCode
        )
        minsChartData.allVol = totalVolumeUS
        minsChartData.lineDate = lastLineDate
        return minsChartData
    }
}
