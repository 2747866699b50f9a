/*
 * Turns quote snapshot fields into display text and rise/fall coloring for watchlist rows. value()
 * fetches a field by reflection, using the sort key as the field name, and getString picks a
 * formatter for that key. createSplictRoll and both setIncreaseValueAndBackground overloads build
 * on these two. Whenever getStatusStringRes returns a non-zero resource for the trading status,
 * the status label replaces the value.
 */
package com.dordevo.stock.watchlist.util

import android.text.TextUtils
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.dordevo.common.utils.ReflectUtils
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.helper.getStatusStringRes
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import java.math.RoundingMode

object BackgroundColorUtil {
    @JvmStatic
    fun setStockStatusBackground(status: String?, increase: RiseFallTextView) {
        // The local status shadows the parameter and holds a string resource ID; when it is zero
        // the view is left untouched.
        val status = getStatusStringRes(status)
        if (status != 0) {
            increase.setText(status)
            increase.setBackgroundByRefer("0.00")
        }
    }

    fun getColor(
        status: String?,
        highAndLow: String?,
        dark: Int = R.color.hs_text_primary
    ): Int {
        // Statuses "1", "2", "4", "5", "6" and "8" force the secondary text color whatever
        // highAndLow is; any other status, null included, falls through to the rise/fall color.
        when (status) {
            "1", "2", "4", "5", "6", "8" -> return ResourceUtils.getColor(R.color.hs_text_second)
        }

        val color = ColorUtils2.getTextColorOr(
            AppGlobals.getCurrentActivity2(),
            highAndLow,
            dark
        )

        return color
    }

    /**
     * Always returns three entries; the existing comment covers the lastPrice order.
     */
    fun createSplictRoll(sortKey: String?, item: QuotesSnapshot): Array<String?> {
        val arr = arrayOfNulls<String>(3)

        //以现价排序时，滚动模块显示顺序为：现价->涨跌幅->涨跌额
        if (sortKey == "lastPrice") {
            arr[0] = priceShow(item.lastPrice, item.dataType.toString(), item.securityCode)
            arr[1] = this.getString(item.highAndLowLimited, "highAndLowLimited", item.dataType, item.securityCode)
            arr[2] = this.getString(
                item.highAndLow,
                "highAndLow",
                item.dataType
            )
        } else if (sortKey == "highAndLowLimited") {
            // Sorting by highAndLowLimited puts that percentage first, then price, then
            // highAndLow.
            arr[0] = this.getString(item.highAndLowLimited, "highAndLowLimited", item.dataType)
            arr[1] = priceShow(item.lastPrice, item.dataType.toString(), item.securityCode)
            arr[2] = this.getString(
                item.highAndLow,
                "highAndLow",
                item.dataType
            )
        } else {
            // For any other key the sorted field leads, read by reflection, then price and
            // highAndLowLimited; for example "turnOver" gives [formatted turnover, price,
            // percent].
            val value = value(item, sortKey)
            arr[0] = getString(value, sortKey, item.dataType, item.securityCode)
            arr[1] = priceShow(item.lastPrice, item.dataType.toString(), item.securityCode)
            arr[2] = this.getString(item.highAndLowLimited, "highAndLowLimited", item.dataType)
        }

        return arr
    }

    fun getString(value: String?, sortKey: String?, dataType: Int, code: String? = null): String {
        // Null or empty values return "--" before any formatter runs, whatever the sort key.
        if (TextUtils.isEmpty(value)) {
            return "--"
        }
        return when (sortKey) {
            "highAndLowLimited" ->  StringUtils2.formatSignedPercentOrFallback(value, 2, "0.00%")
            "highAndLow" ->  StringUtils2.withSignOrFallback(value, "--")
            "preZd" ->  StringUtils2.withSignOrFallback(value, "--")
            "preZdf" ->  StringUtils2.appendSignedPercentOrFallback(value, "--")
            "lastPrice" -> priceShow(value, dataType.toString(), code)
            "speed" ->  StringUtils2.formatSignedPercentOrFallback(value, 2, "0.00%")
            "fundFlowIn" ->  StringUtils2.orFallback(NumberFormatter.formatTurnOver(value, 2), "--")
            "highAndLowLimited_5" ->  StringUtils2.appendSignedPercentOrFallback(value, "--")
            "highAndLowLimited_10" ->  StringUtils2.appendSignedPercentOrFallback(value, "--")
            "highAndLowLimited_20" ->  StringUtils2.appendSignedPercentOrFallback(value, "--")
            "highAndLowLimited_120" ->  StringUtils2.appendSignedPercentOrFallback(value, "--")
            "highAndLowLimited_250" ->  StringUtils2.appendSignedPercentOrFallback(value, "--")
            "kYearHighAndLowLimited" ->  StringUtils2.formatSignedPercentOrFallback(value, 2, "0.00%")
            "kOptionHighAndLowLimited" ->  StringUtils2.formatSignedPercentOrFallback(value, 2, "0.00%")
            "PB",
            "relativeRatio" -> StringUtils2.orDoubleDash(value)
            "profitRateMonth" -> StringUtils2.appendSignedPercentOrFallback(value, "--")
            "swing",
            "turnOverRatio",
            "entrustRatio",
            "dividendRatioTTM"-> TextFormatUtils.withPercent(value)
            "PE" -> StringUtils2.orDoubleDash(value)
            "totalMarketCap", "comShsVal" -> StringUtils2.orFallback(NumberFormatter.formatTurnOver(value, 2), "--")
            "mainFundFlowIn", "turnOver" -> StringUtils2.orFallback(NumberFormatter.formatTurnOver(value, 2), "--")
            "volume" -> {
                // Only data type 20005 uses the language threshold below; the other types go to
                // FormatUtil.formatVolume, with "--" when that returns null.
                if (dataType == 20005) {
                    val volume = StringUtils2.parseIntOrZero(value)
                    // With a Chinese UI a volume under 10000 prints as a plain integer, otherwise
                    // the limit is 1000; for example 5000 prints "5000" in Chinese but goes
                    // through AmountFormatter in other languages.
                    val belowUnit = if (LanguageUtils.isSimplifiedChineseSelected() || LanguageUtils.isTraditionalChineseSelected()) {
                        volume < 10000
                    } else {
                        volume < 1000
                    }
                    // Larger volumes are formatted from the original string with two decimals,
                    // rounding down; the !! throws if formatAmountWithMode returns null.
                    if (belowUnit) volume.toString() else AmountFormatter.formatAmountWithMode(value, 2, RoundingMode.FLOOR)!!
                } else FormatUtil.formatVolume(value, dataType,2,code) ?: "--" }
            else -> StringUtils2.orDoubleDash(value)
        }
    }

    fun setIncreaseValueAndBackground(item: QuotesSnapshot, sortKey: String?, target: RiseFallTextView) {
        // A status label wins over the value and uses the fixed reference "0.00" with the gray
        // item drawable.
        val statusName = getStatusStringRes(item.status)
        if (statusName != 0) {
            target.setText(statusName)
            target.setBackgroundByRefer("0.00", R.drawable.select_shape_gray_item)
            return
        }

        val value = value(item, sortKey)
        // The color reference depends on the key. The intraday price keys use the result of
        // comparing the value with preClosingPrice, turned into a string. The period-change keys
        // color by their own value, and every other key colors by highAndLow.
        val referce = when (sortKey) {
            "lowPrice", "highPrice", "askPrice", "bidPrice" -> {
                val compareNumericStrings = StringUtils2.compareNumeric(value, item.preClosingPrice)
                compareNumericStrings.toString()
            }

            "highAndLowLimited_5", "profitRateMonth", "highAndLowLimited_10", "highAndLowLimited_20", "highAndLowLimited_120", "highAndLowLimited_250", "kOptionHighAndLowLimited", "kYearHighAndLowLimited" -> value
            else -> item.highAndLow
        }

        target.setText(getString(value, sortKey, item.dataType, item.securityCode))
        target.setBackgroundByRefer(referce, R.drawable.select_shape_gray_item)
    }

    fun value(item: QuotesSnapshot, sortKey: String?): String? {
        // The cast is to String?, so a key naming a non-String field throws ClassCastException.
        return ReflectUtils.getFieldValue(sortKey, item) as String?
    }

    /**
     * Works like the snapshot overload but takes its values directly; only the two k-keys color by
     * the value itself, and all other keys color by highAndLow.
     */
    fun setIncreaseValueAndBackground(
        status: String?,
            value: String?,
        highAndLow: String?,
        dataType: Int,
        code: String?,
        target: RiseFallTextView,
        sortKey: String?
    ) {


        val statusName = getStatusStringRes(status)
        if (statusName != 0) {
            target.setText(statusName)
            target.setBackgroundByRefer("0.00", R.drawable.select_shape_gray_item)
            return
        }

        val referce =  if (sortKey == "kYearHighAndLowLimited" || sortKey == "kOptionHighAndLowLimited") value else highAndLow

        target.setText(getString(value, sortKey, dataType, code))
        target.setBackgroundByRefer(referce, R.drawable.select_shape_gray_item)
    }
}
