/*
 * Builds the name and code strings shown for an option combo from its parent code, strategy id and
 * legs. Some entry points first decode a combined unique code through OptionComboCodecUtil and
 * return an empty string when that fails. A name is the parent code plus the strategy's display
 * name, and only custom strategies add a signed leg-ratio suffix. A code joins each option leg's
 * expiry, option type and strike with '/'. Both are built from legs sorted by
 * DisplayLegComparator, and the expiry year is dropped when it equals the current year in New
 * York.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.common.library.MR
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object OptionComboDisplayUtil {
    /**
     * This fixed zone supplies buildDisplayCode's default "today", so year elision follows New
     * York time rather than the device's zone.
     */
    private val newYorkZone = TimeZone.of("America/New_York")

    fun build(
        parentCode: String?,
        strategyId: Int?,
        legs: List<OptionComboLeg>,
        todayInNY: LocalDate,
        contractMultiplier: Int?,
    ): OptionComboDisplay = OptionComboDisplay(
        name = buildDisplayName(parentCode, strategyId, legs, contractMultiplier),
        code = buildDisplayCode(legs, strategyId, todayInNY),
    )

    fun buildDisplayName(
        parentCode: String?,
        strategyId: Int?,
        legs: List<OptionComboLeg>,
        contractMultiplier: Int?,
    ): String = composeDisplayName(
        parentCode = parentCode,
        strategyId = strategyId,
        legs = legs,
        contractMultiplier = contractMultiplier,
        includeRatio = true,
    )

    fun buildDisplayCodeForNative(
        legs: List<OptionComboLeg>,
        strategyId: Int?,
    ): String = buildDisplayCode(legs, strategyId)

    /**
     * Name and code are joined with a space, and a blank part is filtered out first so no stray
     * space remains. Passing null for the multiplier means a custom combo that includes a stock
     * leg shows its raw, unreduced ratios.
     */
    fun buildDisplayNameAndCodeForNative(combUniqueCode: String?): String {
        val combo = OptionComboCodecUtil.parseCombo(combUniqueCode) ?: return ""
        return listOf(
            buildDisplayName(combo.parentCode, combo.strategyId, combo.legs, null),
            buildDisplayCodeForNative(combo.legs, combo.strategyId),
        ).filter { it.isNotBlank() }.joinToString(" ")
    }

    fun buildDisplayNameForNative(combUniqueCode: String?): String {
        val combo = OptionComboCodecUtil.parseCombo(combUniqueCode) ?: return ""
        return buildDisplayName(combo.parentCode, combo.strategyId, combo.legs, null)
    }

    fun buildDisplayCodeForNative(combUniqueCode: String?): String {
        val combo = OptionComboCodecUtil.parseCombo(combUniqueCode) ?: return ""
        return buildDisplayCodeForNative(combo.legs, combo.strategyId)
    }

    /**
     * With includeRatio false and no legs, a custom strategy shows only the parent code and the
     * localized custom label, with no ratio suffix.
     */
    fun buildDisplayNameWithoutRatio(parentCode: String?, strategyId: Int?): String = composeDisplayName(
        parentCode = parentCode,
        strategyId = strategyId,
        legs = emptyList(),
        contractMultiplier = null,
        includeRatio = false,
    )

    private fun composeDisplayName(
        parentCode: String?,
        strategyId: Int?,
        legs: List<OptionComboLeg>,
        contractMultiplier: Int?,
        includeRatio: Boolean,
    ): String {
        // The custom strategy takes its label from a localized resource, not from
        // OptionComboStrategy.getDisplayName.
        val strategyName = if (strategyId == OptionComboStrategy.Custom.strategyId) {
            MR.strings.options_app_2_90.toLocal()
        } else {
            OptionComboStrategy.getDisplayName(strategyId)
        }
        val baseName = parentCode.orEmpty()
        // When the strategy has no name, only the parent code is returned, which is empty if
        // parentCode is null.
        if (strategyName.isNullOrEmpty()) {
            return baseName
        }
        val ratioSuffix = if (includeRatio && strategyId == OptionComboStrategy.Custom.strategyId) {
            buildRatioSuffix(legs, contractMultiplier)
        } else {
            ""
        }
        // trim removes the leading space when the parent code is null or empty, leaving just the
        // strategy name and suffix.
        return "${baseName} ${strategyName}${ratioSuffix}".trim()
    }

    internal fun buildRatioSuffix(
        legs: List<OptionComboLeg>,
        contractMultiplier: Int?,
    ): String {
        // Sorting with the same comparator as buildDisplayCode keeps the ratio positions aligned
        // with the legs' display order, with stock legs first.
        val sortedLegs = sortLegs(legs)
        if (sortedLegs.size < 2) {
            return ""
        }
        // A leg counts as a sell only when its direction is "sell" in any letter case; null or any
        // other value keeps the ratio positive.
        val signedRatios = sortedLegs.map { leg ->
            var ratio = leg.ratio
            if (leg.direction?.lowercase() == "sell") {
                ratio = -ratio
            }
            ratio
        }
        val stockLegs = sortedLegs.filter { !it.option }
        val multiplier = contractMultiplier?.takeIf { it > 0 }
        // 纯期权组合或给出合约乘数时先约简比例，否则直接使用各腿原始比例
        val ratios = if (stockLegs.isEmpty() || multiplier != null) {
            // The reducer receives unsigned ratios, and the signs are reapplied from signedRatios
            // afterwards. The multiplier is passed only when a stock leg exists, and a null result
            // from the reducer drops the whole suffix.
            OptionComboRatioReducer.reduce(
                ratios = sortedLegs.map { it.ratio },
                stockLegIndex = sortedLegs.indexOfFirst { !it.option },
                contractMultiplier = if (stockLegs.isNotEmpty()) multiplier else null,
            )?.ratios ?: return ""
        } else {
            sortedLegs.map { it.ratio }
        }
        // Example: a buy stock leg with ratio 100 and a sell option leg with ratio 1, and no
        // multiplier, keep the raw ratios [100, 1] with signs [+, -], so the suffix is "(100/-1)".
        return signedRatios.indices.joinToString(prefix = "(", separator = "/", postfix = ")") { index ->
            val sign = if (signedRatios[index] < 0) -1 else 1
            (ratios[index] * sign).toString()
        }
    }

    fun buildDisplayCode(
        legs: List<OptionComboLeg>,
        strategyId: Int?,
        todayInNY: LocalDate = Clock.System.now().toLocalDateTime(newYorkZone).date,
    ): String {
        // Stock legs are dropped here, so a combo without any option leg gets an empty code.
        val optionLegs = sortLegs(legs).filter { it.option }
        if (optionLegs.isEmpty()) {
            return ""
        }
        // A leg whose security code does not parse still adds a segment, and its missing parts are
        // rendered as empty strings.
        val parsedLegs = optionLegs.map { OptionCodeParser.parse(it.securityCode) }
        val expireDates = parsedLegs.map { it?.expireDate }
        val singleExpireDate = expireDates.distinct().size == 1
        // 所有期权腿到期日相同时，只在第一条腿上展示到期日
        return parsedLegs.mapIndexed { index, parsed ->
            val expireDatePart = if (singleExpireDate && index != 0) {
                ""
            } else {
                // Example: two legs that both expire 250620, with today in 2025, show "0620" on
                // the first segment and no date on the second.
                formatExpireDate(parsed?.expireDate, todayInNY)
            }
            "$expireDatePart${parsed?.optionType.orEmpty()}${formatStrikePrice(parsed?.strikePrice)}"
        }.joinToString("/")
    }

    // 到期年份为纽约当年时省略年份，只保留 MMdd
    private fun formatExpireDate(yyMMdd: String?, todayInNY: LocalDate): String {
        val raw = yyMMdd.orEmpty()
        // Any value that is not exactly six characters long, including an empty one, is returned
        // unchanged. Otherwise the first two digits are read as a year in the 2000s.
        if (raw.length != 6) {
            return raw
        }
        val expireYear = raw.substring(0, 2).toIntOrNull()?.plus(2000) ?: return raw
        val mmdd = raw.substring(2)
        return if (expireYear == todayInNY.year) mmdd else raw
    }

    // 行权价原始值左移四位小数后展示；无法解析时原样返回
    private fun formatStrikePrice(strikePrice: String?): String {
        val raw = strikePrice.orEmpty()
        val maybeInteger = DecimalStrings.toBigDecimalOrNull(raw) ?: return raw
        // The point moves four places left, so the raw strike is divided by 10000, and the result
        // is printed in plain, non-scientific notation.
        return maybeInteger.moveDecimalPoint(-4).toStringExpanded()
    }

    fun parseExpireDate(securityCode: String?): String? = OptionCodeParser.parse(securityCode)?.expireDate

    /**
     * This returns the formatted strike, unlike parseExpireDate, which returns the raw yyMMdd
     * string.
     */
    fun parseStrikePrice(securityCode: String?): String? = OptionCodeParser.parse(securityCode)?.let { formatStrikePrice(it.strikePrice) }

    fun sortLegsForDisplay(legs: List<OptionComboLeg>): List<OptionComboLeg> = sortLegs(legs)

    private fun sortLegs(legs: List<OptionComboLeg>): List<OptionComboLeg> = legs.sortedWith(DisplayLegComparator)

    private object DisplayLegComparator : Comparator<OptionComboLeg> {
        // Stock legs come before option legs and tie with each other. Option legs are ordered by
        // ascending strike, with unparseable strikes last. Ties then fall to call before put, then
        // to ascending expiry, then to "(AM)" before any other mark.
        override fun compare(first: OptionComboLeg, second: OptionComboLeg): Int {
            if (first.option != second.option) {
                return if (!first.option) -1 else 1
            }
            if (!first.option && !second.option) {
                return 0
            }

            val firstCode = OptionCodeParser.parse(first.securityCode)
            val secondCode = OptionCodeParser.parse(second.securityCode)
            val firstStrike = DecimalStrings.toBigDecimalOrNull(firstCode?.strikePrice)
            val secondStrike = DecimalStrings.toBigDecimalOrNull(secondCode?.strikePrice)
            if (firstStrike != null && secondStrike != null) {
                val result = firstStrike.compareTo(secondStrike)
                if (result != 0) {
                    return result
                }
            } else if (firstStrike == null && secondStrike != null) {
                return 1
            } else if (firstStrike != null && secondStrike == null) {
                return -1
            }

            val firstType = firstCode?.optionType
            val secondType = secondCode?.optionType
            if (firstType != null && secondType != null) {
                val typeResult = putCallRank(firstType) - putCallRank(secondType)
                if (typeResult != 0) {
                    return typeResult
                }
            }

            // Equal-length yyMMdd strings compare in date order, and a missing expiry sorts first
            // as an empty string.
            val expireResult = (firstCode?.expireDate ?: "").compareTo(secondCode?.expireDate.orEmpty())
            if (expireResult != 0) {
                return expireResult
            }

            val firstAmpm = firstCode?.amPmMark == "(AM)"
            val secondAmpm = secondCode?.amPmMark == "(AM)"
            if (firstAmpm != secondAmpm) {
                return if (firstAmpm) -1 else 1
            }
            return 0
        }

        // Every type other than "C" ranks together with puts, after calls.
        private fun putCallRank(type: String): Int = if (type == "C") 0 else 1
    }
}
