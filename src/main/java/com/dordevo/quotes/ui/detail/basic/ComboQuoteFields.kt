/*
 * Turns an option combination detail response into display strings for a quote panel. Prices and
 * Greeks are rounded, volume and turnover are compacted, and the status line joins a status name
 * with a reformatted trade time. tags, titles and values each return 14 entries in the same order,
 * so one index refers to the same field in all three. Missing or non-numeric numbers show as "--".
 */
package com.dordevo.quotes.ui.detail.basic

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.formatCompactRounded
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.dordevo.quotes.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.expand.toResStr
import com.draledor.stock.ext.toDate
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.tool.MarketDisplayUtil
import java.util.Locale
import java.util.TimeZone

object ComboQuoteFields {

    /**
     * Null, non-numeric, NaN and infinite input returns "--" before HSDecimal sees it. Otherwise
     * the value is rounded to digits places, so "1.2345" with the default of 2 keeps two decimals.
     */
    fun price(value: String?, digits: Int = 2): String {
        if (value == null
            || value.toDoubleOrNull()?.isFinite() != true
        ) return "--"

        return HSDecimal(value).setDecimalDigits(digits, HSDecimal.DecimalType.ROUND).toString()
    }

    /**
     * Invalid input becomes null, so signedOrFallback falls back to "--" instead of signing it. Valid
     * input is rounded to two places.
     */
    fun change(value: String?): String {
        return TextFormatUtils.signedOrFallback(
            value?.takeIf { it.toDoubleOrNull()?.isFinite() == true }
                ?.let { price(value) },
            "--"
        )
    }

    /**
     * Applies the same finite-number filter and two-place rounding as change, then hands the
     * result to the percent variant of the signed formatter.
     */
    fun percent(value: String?): String {
        return TextFormatUtils.signedPercentOrFallback(
            value?.takeIf { it.toDoubleOrNull()?.isFinite() == true }
                ?.let { price(value) },
            "--"
        )
    }

    /**
     * When data is null, empty codes are passed on to look up the status name. The EST label is
     * added only when formatTradeTime produced text.
     */
    fun statusText(data: OptionCombDetailResp?): String {
        val status = MarketDisplayUtil.getTradeStatusName(
            data?.tradeStatusCode.orEmpty(),
            data?.securityStatusCode.orEmpty()
        )
        val time = formatTradeTime(data?.tradeTime)
            .takeIf { it.isNotBlank() }
            ?.let { "$it ${toResStr(R.string.c_time_est)}" }
            ?: ""

        // Blank parts are dropped before joining with two spaces, so a missing status or time
        // leaves no stray separator.
        return listOf(status, time)
            .filter(String::isNotBlank)
            .joinToString("  ")
    }

    fun hasRealTimeLeg(data: OptionCombDetailResp?): Boolean {
        // Returns true when the combination or any leg has isRealTime equal to "0". Null data, or
        // a null leg list, gives false.
        return data?.isRealTime == "0" || data?.legList.orEmpty().any { it?.isRealTime == "0" }
    }

    /**
     * The order here must match titles and values index by index, so a new field goes into all
     * three at the same position.
     */
    fun tags(): Array<String> = arrayOf(
        "highestPrice",
        "openPrice",
        "volume",
        "lowestPrice",
        "preClosePrice",
        "turnOver",
        "intrinsicValue",
        "timeValue",
        "contractMultiplier",
        "delta",
        "gamma",
        "vega",
        "theta",
        "rho"
    )

    fun titles(): Array<String> = arrayOf(
        toResStr(R.string.title_highPrice),
        toResStr(R.string.title_openPrice),
        toResStr(R.string.title_volume),
        toResStr(R.string.title_lowPrice),
        toResStr(R.string.title_preClosePrice),
        toResStr(R.string.title_turnOver),
        toResStr(R.string.title_nzjz),
        toResStr(R.string.title_time_value),
        MR.strings.qd_contract_multiplier.toLocal(),
        toResStr(R.string.title_delta),
        toResStr(R.string.title_gamma),
        toResStr(R.string.title_vega),
        toResStr(R.string.title_theta),
        toResStr(R.string.title_rho)
    )

    /**
     * Volume and turnover are compacted, not rounded. contractMultiplier is shown as received when
     * it is not blank, and the five Greeks use three decimal places.
     */
    fun values(data: OptionCombDetailResp?): List<String> = listOf(
        price(data?.highPrice),
        price(data?.openPrice),
        formatValue(data?.volume, isAmount = false),
        price(data?.lowPrice),
        price(data?.preClosePrice),
        formatValue(data?.turnOver, isAmount = true),
        price(data?.intrinsicValue),
        price(data?.extrinsicValue),
        data?.contractMultiplier?.takeIf { it.isNotBlank() } ?: "--",
        price(data?.delta, digits = 3),
        price(data?.gamma, digits = 3),
        price(data?.vega, digits = 3),
        price(data?.theta, digits = 3),
        price(data?.rho, digits = 3)
    )

    private fun formatValue(value: String?, isAmount: Boolean): String {
        if (value == null || value.toDoubleOrNull()?.isFinite() != true) return "--"

        // Turnover uses the signed compact formatter and volume the rounded one. A null from
        // either formatter also becomes "--".
        return if (isAmount) {
            value.formatCompactSigned()
        } else {
            value.formatCompactRounded()
        } ?: "--"
    }

    /** Converts a 14-digit "yyyyMMddHHmmss" GMT timestamp to "MM-dd HH:mm:ss"; anything else yields "". */
    private fun formatTradeTime(value: String?): String {
        // Length and digits are checked first, so malformed text never reaches toDate.
        if (value == null || value.length != 14 || value.any { c -> !c.isDigit() }) return ""

        // The same GMT zone and US locale are used for parsing and for formatting, so the clock
        // fields are rearranged, not shifted: a value ending in 093000 shows 09:30:00.
        val timeZone = TimeZone.getTimeZone("GMT")
        return value.toDate(
            "yyyyMMddHHmmss",
            timeZone,
            Locale.US
        ).toFormatStr(
            "MM-dd HH:mm:ss",
            timeZone,
            Locale.US
        )
    }
}
