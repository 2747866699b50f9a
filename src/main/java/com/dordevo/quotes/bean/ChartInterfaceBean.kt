/*
 * Supplies a chart component with indicator calculations and market-aware text formatting. The
 * indicator series are passed straight to KCalculate, and the indicator settings are read on each
 * access from the shared IndicatorModel instance. Volume and touch-time formatting branch on the
 * market type taken from the numeric dataType. US option compositions and crypto are checked
 * first, and every other market falls through to the general formatters or the interface defaults.
 * The class holds no state of its own.
 */
package com.dordevo.quotes.bean

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.math.KCalculate
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.ext.minuteTouch
import com.dordevo.quotes.ui.detail.k.IndicatorModel
import com.draledor.common.tools.NumberFormatter
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.widget.kChart.config.ChartInterface
import com.draledor.stock.ui.widget.kChart.entity.index.VWAPBean

class ChartInterfaceBean : ChartInterface {
    override fun <T> ma(data: List<T>, ma: Int, valueSelector: (T) -> Double?): List<Double?> {
        return KCalculate.ma(data, ma, valueSelector)
    }

    override fun <T> ema(data: List<T>, ma: Int, valueSelector: (T) -> Double?): List<Double?> {
        return KCalculate.ema(data, ma, valueSelector)
    }

    override fun <T> boll(
        data: List<T>,
        maCycle: Int,
        k: Int,
        valueSelector: (T) -> Double?
    ): Triple<List<Double?>, List<Double?>, List<Double?>> {
        return KCalculate.boll(data, maCycle, k, valueSelector)
    }

    override fun <T> sar(
        data: List<T>,
        cycle: Int,
        step: Int,
        limit: Int,
        highSelector: (T) -> Double?,
        lowSelector: (T) -> Double?,
        priceSelector: (T) -> Double?
    ): List<Pair<Double?, Int>?> {
        return KCalculate.sar(data, cycle, step, limit, highSelector, lowSelector, priceSelector)
    }

    override fun <T> bbi(
        data: List<T>,
        maCycle: List<Int>,
        valueSelector: (T) -> Double?
    ): List<Double?> {
        return KCalculate.bbi(data, maCycle, valueSelector)
    }

    /**
     * A getter rather than a stored value, so each read asks IndicatorModel again and later
     * changes there show up without recreating this bean.
     */
    override val BBIBean: Map<String, String> get() = IndicatorModel.sInstance.bbi()

    override val VWAPBean: VWAPBean get() = IndicatorModel.sInstance.vwap()

    /**
     * US option compositions get category code "5" without any lookup; for other types the
     * non-null assertion throws if StockTypeUtil returns null.
     */
    override fun cjType(dataType: Int): String {
        return if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) {
            "5"
        } else {
            StockTypeUtil.getCategoryCode(dataType)!!
        }
    }

    override fun formatVolume(
        volume: String?,
        dataType: Int?,
        code: String?,
    ): String {
        // Only the literal text "null" is caught here; an actual null volume is handed on to the
        // formatters below.
        if (volume == "null") {
            return "--"
        }
        // A null dataType becomes the text "null" in these checks, while the formatters below
        // receive type 0 in its place.
        if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) {
            return FormatUtil.formatVolume(volume, dataType ?: 0, 2, code)
                ?: "--"
        } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
            return CryptocurrencyUtil.formatByBaseAssetPrecision(volume, code) ?: "--"
        }
        // Other markets get turnover formatting to two decimals with the quantity unit for the
        // type appended.
        return NumberFormatter.formatTurnOver(volume, 2) + StockTypeUtil.getQuantityUnit(dataType ?: 0)
    }

    override fun formatVolumeWithOutUnit(
        volume: String?,
        dataType: Int?,
        code: String?,
    ): String {
        // Same branching as formatVolume but with an empty-string placeholder and no unit; US
        // option compositions get no special case here and take the general path.
        if (volume == "null") {
            return ""
        }
        if (MarketTypeChecker.isCrypto(dataType.toString())) {
            return CryptocurrencyUtil.formatByBaseAssetPrecision(volume, code) ?: ""
        }
        return NumberFormatter.formatTurnOver(volume, 2)
    }

    /**
     * Only calls the interface default, so the scale limit stays whatever ChartInterface defines.
     */
    override fun getMaxScale(): Float {
        return super.getMaxScale()
    }

    override fun minTouch(
        time: String?,
        dataType: Int,
    ): String {
        // Null or blank times return an empty string before any parsing is tried.
        if (time.isNullOrBlank()) {
            return ""
        }
        return if (MarketTypeChecker.isCrypto(dataType.toString())) {
            // Crypto times are read as a 17-digit yyyyMMddHHmmssSSS value and shown as month-day
            // and hour:minute only, dropping seconds and milliseconds.
            time.parseDate("yyyyMMddHHmmssSSS").formatDate("MM-dd HH:mm")
        } else {
            super.minTouch(time, dataType)
        }
    }

    /**
     * Goes straight to the String? extension from the kchart module, which receives the null time
     * unchanged.
     */
    override fun minuteTouch(
        time: String?,
        dataType: Int,
    ): String = time.minuteTouch(dataType)
}
