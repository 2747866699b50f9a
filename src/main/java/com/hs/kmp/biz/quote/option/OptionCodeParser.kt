/*
 * Turns option codes into ParsedOptionLeg values with one regex, and builds display text, expiry
 * and call/put from the result. format, expireDateOf and optionTypeOf all go through parse, so
 * each returns null whenever parse does.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.biz.calculation.DecimalStrings

/**
 * 期权代码 → 展示名 + 到期日 / 期权类型解析。
 * 代码格式：标的字母 + 6 位到期日 + 可选 (AM)/(PM) + C/P + 行权价。
 */
object OptionCodeParser {

    /**
     * The regex groups are letters, exactly six digits, an optional literal (AM) or (PM), one C or
     * P in either case, and a strike made of digits and dots. matchEntire must cover the whole
     * string, so "AAPL240119C1500000" parses but a trailing space fails.
     */
    private val symbolPattern =
        Regex("""^([A-Za-z]+)(\d{6})(\(AM\)|\(PM\))?([CPcp])([\d.]+)$""")

    /** 行权价小数点左移 4 位，四舍五入保留两位小数；解析不了原样返回。 */
    private fun formatStrikePrice(strikePrice: String): String {
        val value = DecimalStrings.toBigDecimalOrNull(strikePrice) ?: return strikePrice
        // The strike is divided by 10^4 and then rounded to two decimals, so "1500000" becomes
        // 150.
        return HSDecimal(value.moveDecimalPoint(-4).toStringExpanded())
            .setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
            .toString()
    }

    /** 期权代码 → 展示名（解析不了 null）。 */
    fun format(code: String?): String? {
        val leg = parse(code) ?: return null
        return listOf(
            leg.baseSymbol,
            leg.expireDate,
            leg.optionType,
            formatStrikePrice(leg.strikePrice),
        ).joinToString(" ")
    }

    /** 期权代码 → 到期日 6 位（解析不了 null）。 */
    fun expireDateOf(code: String?): String? = parse(code)?.expireDate

    /** 期权代码 → 期权类型 "C"/"P"（解析不了 null）。 */
    fun optionTypeOf(code: String?): String? = parse(code)?.optionType

    fun parse(code: String?): ParsedOptionLeg? {
        if (code.isNullOrBlank()) return null
        val match = symbolPattern.matchEntire(code) ?: return null
        // When the optional (AM)/(PM) group does not match, its value is an empty string, which
        // takeIf turns into null. Uppercasing makes "c" and "p" come out as "C" and "P".
        val (base, expireDate, isAmPm, optionType, strikePrice) = match.destructured
        return ParsedOptionLeg(
            baseSymbol = base,
            expireDate = expireDate,
            amPmMark = isAmPm.takeIf { it.isNotBlank() },
            optionType = optionType.uppercase(),
            strikePrice = strikePrice,
        )
    }
}
