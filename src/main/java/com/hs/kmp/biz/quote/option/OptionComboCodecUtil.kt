/*
 * Encodes a two-leg option combo as parent code, datatype code, strategy digit, slash-joined leg
 * codes and slash-joined direction/ratio tokens joined by dashes, and decodes such strings into a
 * DecomposedCombo. buildComboCode validates its input, then sorts the legs with LegComparator and
 * normalizes each code, so one pair of legs gives one string whatever order the legs arrive in.
 * reverseCombo chains parseCombo, reverseLegs and buildComboCode. Invalid input is reported by
 * returning null.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.biz.calculation.DecimalStrings

object OptionComboCodecUtil {

    /**
     * The groups are parent code, two-digit datatype code, a strategy digit 0-6, the leg-code
     * part, and two or more B/S-plus-digits tokens; the greedy first group lets a parent code
     * contain dashes.
     */
    private val comboPattern =
        Regex("^(.+)-(\\d{2})-([0-6])-(.+)-([BS]\\d+(?:/[BS]\\d+)+)$")

    private fun directionCode(leg: OptionComboLeg): String {
        // Any direction other than sell encodes as B; for example, sell with ratio 2 gives S2.
        val prefix = if (leg.direction?.lowercase() == "sell") "S" else "B"
        return "$prefix${leg.ratio}"
    }

    private fun normalizedSecurityCode(leg: OptionComboLeg): String {
        return normalizeSymbol(leg.securityCode ?: "")
    }

    private fun normalizeSymbol(code: String): String {
        // Codes the parser cannot read pass through unchanged; parsed ones are rebuilt from four
        // fields with no separator, so fields such as amPmMark are not carried into the string.
        val leg = OptionCodeParser.parse(code) ?: return code
        return "${leg.baseSymbol}${leg.expireDate}${leg.optionType}${leg.strikePrice}"
    }

    private fun parseDirectionRatio(part: String): Pair<String, Int>? {
        if (part.length < 2) {
            return null
        }
        val direction = when (part[0].uppercaseChar()) {
            'B' -> "buy"
            'S' -> "sell"
            else -> return null
        }
        val ratio = part.substring(1).toIntOrNull() ?: return null
        // Zero is rejected though comboPattern accepts it, so B0 fails; S3 gives sell paired with
        // 3.
        if (ratio <= 0) {
            return null
        }
        return direction to ratio
    }

    private fun parseLeg(legStr: String, parentCode: String): OptionComboLeg? {
        if (legStr.isBlank()) {
            return null
        }
        val option = OptionCodeParser.parse(legStr) != null
        return OptionComboLeg(normalizeSymbol(legStr), parentCode, option)
    }

    /**
     * 将主腿、类型、策略 ID、排序后的腿组成期权组合串。
     */
    fun buildComboCode(
        parentCode: String?,
        datatypeCode: String?,
        strategyId: Int,
        legs: List<OptionComboLeg>?,
    ): String? {
        // Null results on a blank parent, a datatype code unknown to findByCode, a strategy
        // outside 0..6, or anything but exactly two legs.
        if (parentCode.isNullOrBlank()) {
            return null
        }
        if (OptionComboDatatype.findByCode(datatypeCode) == null) {
            return null
        }
        if (strategyId !in 0..6) {
            return null
        }
        if (legs == null || legs.size != 2) {
            return null
        }
        for (leg in legs) {
            val direction = leg.direction?.lowercase()
            if (direction != "buy" && direction != "sell") {
                return null
            }
            if (leg.ratio <= 0) {
                return null
            }
        }

        // Both string parts use this one sorted order, so token i of each describes the same leg.
        // Example: parent P, code DD, strategy 2, sell 1 of X and buy 2 of Y with X sorting first
        // gives P-DD-2-X/Y-S1/B2.
        val sortedLegs = legs.sortedWith(LegComparator)
        val securityCodePart = sortedLegs.joinToString("/") { normalizedSecurityCode(it) }
        val directionPart = sortedLegs.joinToString("/") { directionCode(it) }

        return listOf(parentCode, datatypeCode, strategyId.toString(), securityCodePart, directionPart)
            .joinToString("-")
    }

    /**
     * 根据腿信息计算组合类型后生成期权组合串。
     */
    fun buildComboCodeFromLegs(
        parentCode: String?,
        strategyId: Int,
        legs: List<OptionComboLeg>?,
    ): String? {
        if (legs == null || legs.size != 2) {
            return null
        }
        // The datatype pair is read from the sorted legs so it lines up with the order
        // buildComboCode writes, since that call sorts the same list with the same comparator.
        val sortedLegs = legs.sortedWith(LegComparator)
        val comboDatatype = OptionComboDatatype.findByLegDatatypes(
            sortedLegs[0].datatype,
            sortedLegs[1].datatype,
        ) ?: return null
        return buildComboCode(parentCode, comboDatatype.code, strategyId, legs)
    }

    /**
     * 解析期权组合串，失败时返回 `null`。
     */
    fun parseCombo(combUniqueCode: String?): DecomposedCombo? {
        if (combUniqueCode.isNullOrBlank()) {
            return null
        }
        val match = comboPattern.matchEntire(combUniqueCode) ?: return null
        val (parentCode, datatypeCode, strategyIdText, securityCodePart, directionPart) = match.destructured
        val strategyId = strategyIdText.toIntOrNull() ?: return null
        // An unknown datatype code is not rejected; the result then carries a null datatype and
        // legs with datatype 0.
        val datatype = OptionComboDatatype.findByCode(datatypeCode)
        val strategy = OptionComboStrategy.fromId(strategyId)
        val securityCodes = securityCodePart.split("/")
        val directionRatios = directionPart.split("/")
        // The pattern allows more than two direction tokens, but only two-leg combos are accepted.
        if (securityCodes.size != 2 || directionRatios.size != 2) {
            return null
        }

        val legs = ArrayList<OptionComboLeg>(2)
        for (index in 0..1) {
            val leg = parseLeg(securityCodes[index], parentCode) ?: return null
            val directionRatio = parseDirectionRatio(directionRatios[index]) ?: return null
            leg.direction = directionRatio.first
            leg.ratio = directionRatio.second
            leg.datatype = when {
                datatype == null -> 0
                index == 0 -> datatype.leg1Datatype
                else -> datatype.leg2Datatype
            }
            legs.add(leg)
        }

        return DecomposedCombo(
            parentCode,
            combUniqueCode,
            datatypeCode,
            datatype,
            strategyId,
            strategy,
            securityCodePart,
            legs,
        )
    }

    /**
     * 反转腿的买卖方向，比例保持不变。
     */
    fun reverseLegs(legs: List<OptionComboLeg>?): List<OptionComboLeg>? {
        // One leg whose direction is not buy or sell discards the whole result.
        if (legs.isNullOrEmpty()) {
            return null
        }
        val reversedLegs = ArrayList<OptionComboLeg>(legs.size)
        for (leg in legs) {
            val direction = leg.direction?.lowercase()
            val reversedDirection = when (direction) {
                "buy" -> "sell"
                "sell" -> "buy"
                else -> return null
            }
            reversedLegs.add(leg.copy(direction = reversedDirection))
        }
        return reversedLegs
    }

    /**
     * 反转整个组合的买卖方向，返回新的组合串。
     */
    fun reverseCombo(combUniqueCode: String?): String? {
        val decomposedCombo = parseCombo(combUniqueCode) ?: return null
        val reversedLegs = reverseLegs(decomposedCombo.legs) ?: return null
        // Direction plays no part in sorting, so leg order stays and only the tokens flip:
        // P-DD-2-X/Y-S1/B2 becomes P-DD-2-X/Y-B1/S2. An unknown datatype code that parseCombo kept
        // makes this return null.
        return buildComboCode(
            decomposedCombo.parentCode,
            decomposedCombo.datatypeCode,
            decomposedCombo.strategyId,
            reversedLegs,
        )
    }

    /**
     * 组合腿的排序规则：先按是否期权，期权再按行权价和类型等维度排序。
     */
    private object LegComparator : Comparator<OptionComboLeg> {
        override fun compare(o1: OptionComboLeg, o2: OptionComboLeg): Int {
            val option1 = o1.option
            val option2 = o2.option
            // Non-option legs sort first; two non-options compare equal, so the stable sort keeps
            // their input order.
            if (option1 != option2) {
                return if (option1) 1 else -1
            }
            if (!option1 && !option2) {
                return 0
            }

            val leg1 = OptionCodeParser.parse(o1.securityCode)
            val leg2 = OptionCodeParser.parse(o2.securityCode)
            val strike1 = DecimalStrings.toBigDecimalOrNull(leg1?.strikePrice)
            val strike2 = DecimalStrings.toBigDecimalOrNull(leg2?.strikePrice)
            // Strikes compare as decimals, so 95 sorts before 100, which string order would
            // reverse; a leg without a readable strike sorts after one that has it.
            if (strike1 != null && strike2 != null) {
                val strikeCompare = strike1.compareTo(strike2)
                if (strikeCompare != 0) {
                    return strikeCompare
                }
            } else if (strike1 == null && strike2 != null) {
                return 1
            } else if (strike1 != null && strike2 == null) {
                return -1
            }

            // Remaining ties fall to option type, expiry text, base symbol length then text, and
            // finally the (AM) mark, which sorts first.
            val optionTypeCompare = compareOptionTypes(leg1?.optionType, leg2?.optionType)
            if (optionTypeCompare != 0) {
                return optionTypeCompare
            }

            val expireDate1 = leg1?.expireDate ?: ""
            val expireDate2 = leg2?.expireDate ?: ""
            val expireCompare = expireDate1.compareTo(expireDate2)
            if (expireCompare != 0) {
                return expireCompare
            }

            val baseSymbol1 = leg1?.baseSymbol ?: ""
            val baseSymbol2 = leg2?.baseSymbol ?: ""
            val baseLengthCompare = baseSymbol1.length.compareTo(baseSymbol2.length)
            if (baseLengthCompare != 0) {
                return baseLengthCompare
            }

            val baseSymbolCompare = baseSymbol1.compareTo(baseSymbol2)
            if (baseSymbolCompare != 0) {
                return baseSymbolCompare
            }

            val weekly1 = "(AM)" == leg1?.amPmMark
            val weekly2 = "(AM)" == leg2?.amPmMark
            if (weekly1 != weekly2) {
                return if (weekly1) -1 else 1
            }
            return 0
        }

        private fun compareOptionTypes(type1: String?, type2: String?): Int {
            // A missing type counts as equal; otherwise C ranks before any other type.
            if (type1 == null || type2 == null) {
                return 0
            }
            return optionTypeRank(type1) - optionTypeRank(type2)
        }

        private fun optionTypeRank(optionType: String): Int {
            return if ("C" == optionType) 0 else 1
        }
    }
}
