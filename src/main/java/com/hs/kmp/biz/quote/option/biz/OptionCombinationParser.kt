/*
 * Turns raw option-combination quote data into checked, display-ready structures. parseExpireDate
 * uses splitSlashValues to split slash-joined expiry dates and their two code fields, checks that
 * the fields line up, and reorders them by date. readCombinationGroups builds call, put or
 * combined rows for each group through buildCombinationRow, which keeps only valid legs and joins
 * their option types and strikes with slashes. combinationDisplayRange picks a window of
 * displayCount strikes centred on the index that nearestStrikeIndex returns.
 */
package com.hs.kmp.biz.quote.option.biz

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.quote.options.bean.CombExpireDate
import com.hs.kmp.biz.quote.options.bean.Combination
import com.hs.kmp.biz.quote.options.bean.OptionCombinationGroup
import com.hs.kmp.biz.quote.options.bean.OptionCombinationRow
import com.ionspin.kotlin.bignum.decimal.BigDecimal

/**
 * Allowed expiration-type and settlement-date-type codes; parseExpireDate rejects the whole item
 * if any code falls outside its set.
 */
private val expirationTypeCodes = setOf("0", "2", "3", "4", "19")
private val settlementDateTypeCodes = setOf("Y", "N")
private val optionTypeCodes = setOf("C/C", "P/P", "C/P", "P/C", "P", "C", "")
/**
 * matches() tests the whole string, so a date must be exactly eight digits.
 */
private val eightDigitDate = Regex("""\d{8}""")

/**
 * Returns the three parallel lists sorted by date, or null when the receiver is null or fails any
 * check below.
 */
fun CombExpireDate?.parseExpireDate(): ParsedCombinationExpireDate? {
    val item = this ?: return null
    val dates = item.combExpireDate.splitSlashValues()
    val settlementDateTypes = item.combSettlementDateType.splitSlashValues()
    val expirationTypes = item.combExpirationType.splitSlashValues()

    // All three fields must split into the same count (one or two, per splitSlashValues), so index
    // i of each list describes the same expiry.
    if (
        dates == null ||
        settlementDateTypes == null ||
        expirationTypes == null ||
        dates.size != settlementDateTypes.size ||
        dates.size != expirationTypes.size ||
        dates.any { !it.matches(eightDigitDate) } ||
        settlementDateTypes.any { it !in settlementDateTypeCodes } ||
        expirationTypes.any { it !in expirationTypeCodes }
    ) {
        HSKLog.w("OptionCombinationParser", "过滤非法到期日: $item")
        return null
    }

    // Sorts indices rather than values so each date keeps its own codes; two dates given
    // later-first come out earlier-first with their codes moved along. Equal-length digit strings
    // sort in numeric order.
    val pairs = dates.indices
        .sortedBy { index -> dates[index] }
        .map { index ->
            Triple(dates[index], settlementDateTypes[index], expirationTypes[index])
        }

    return ParsedCombinationExpireDate(
        expireDates = pairs.map { it.first },
        settlementDateTypes = pairs.map { it.second },
        expirationTypes = pairs.map { it.third },
    )
}

/**
 * With call/put support each group gets rows from the keys "call" and "put", otherwise a single
 * row from "all". Groups whose representative is null are dropped.
 */
fun readCombinationGroups(
    combinations: List<Map<String, List<Combination?>?>?>?,
    supportsCallPut: Boolean,
    minLegs: Int,
): List<OptionCombinationGroup> {
    if (combinations == null) return emptyList()
    // A null map entry still goes through buildCombinationRow, which treats it as having no legs.
    return combinations.mapNotNull { group ->
        OptionCombinationGroup(
            if (supportsCallPut) group.buildCombinationRow("call", minLegs) else null,
            if (supportsCallPut) group.buildCombinationRow("put", minLegs) else null,
            if (supportsCallPut) null else group.buildCombinationRow("all", minLegs),
        ).takeIf { it.representative != null }
    }
}

/**
 * An empty or null list gives (0, 0). A displayCount that is not positive, or not smaller than the
 * list size, shows the whole list.
 */
fun combinationDisplayRange(
    strikePrices: List<String>?,
    underlyingPrice: String?,
    displayCount: Int,
    descending: Boolean,
): OptionCombinationDisplayRange {
    val prices = strikePrices ?: emptyList()
    if (prices.isEmpty()) {
        return OptionCombinationDisplayRange(location = 0, length = 0)
    }

    val limitedCount = if (displayCount > 0 && displayCount < prices.size) {
        displayCount
    } else {
        return OptionCombinationDisplayRange(location = 0, length = prices.size)
    }

    val nearestIndex = nearestStrikeIndex(
        prices = prices,
        underlyingPrice = underlyingPrice,
        descending = descending,
    )

    // With 10 prices and displayCount 4, a nearest index of 1 gives start -1 and end 3, which
    // becomes (0, 4). A nearest index of 9 gives start 7 and end 11, which becomes start 6 and end
    // 10.
    var start = nearestIndex - limitedCount / 2
    var end = start + limitedCount
    // Shifts the window inward at either edge so it still holds limitedCount rows.
    if (start < 0) {
        end = minOf(end - start, prices.size)
        start = 0
    } else if (end > prices.size) {
        start = maxOf(start - (end - prices.size), 0)
        end = prices.size
    }

    return OptionCombinationDisplayRange(
        location = start,
        length = end - start,
    )
}

/**
 * Finds the pair of neighbouring strike prices enclosing the underlying price and
 * returns the chosen index plus one; returns 0 when the underlying price can't be parsed.
 */
private fun nearestStrikeIndex(
    prices: List<String>,
    underlyingPrice: String?,
    descending: Boolean,
): Int {
    val underlying: BigDecimal = DecimalStrings.toDecimalOrNull(underlyingPrice) ?: return 0
    var index = 0
    // Compares neighbouring pairs by the first slash-separated part of each entry, and skips a
    // pair if either side doesn't parse. If no pair encloses the price, index stays 0 and 1 is
    // returned.
    for (i in 0 until prices.lastIndex) {
        val current = DecimalStrings.toDecimalOrNull(prices[i].substringBefore('/').trim()) ?: continue
        val next = DecimalStrings.toDecimalOrNull(prices[i + 1].substringBefore('/').trim()) ?: continue
        val enclosed = if (descending) {
            current >= underlying && underlying >= next
        } else {
            current <= underlying && underlying <= next
        }
        if (enclosed) {
            // With ascending prices 10, 20, 30 and underlying 20, the first pair matches on its
            // upper bound, so index 1 and result 2. With descending prices 30, 20, 10 the first
            // pair matches with index 0, so the result is 1.
            index = if (!descending && underlying == next) i + 1 else i
            break
        }
    }
    return index + 1
}

/**
 * Collects the non-null, valid legs under key and yields no row when there are fewer than
 * minLegCount. A null receiver or a missing key counts as zero legs.
 */
private fun Map<String, List<Combination?>?>?.buildCombinationRow(key: String, minLegCount: Int): OptionCombinationRow? {
    val combinations = this?.get(key) ?: emptyList()
    val legs = combinations.filterNotNull().filter { it.isValid() }
    if (legs.size < minLegCount) return null

    // Blank option types and strikes are left out of the joined strings; for example, legs with
    // types C and P give "C/P".
    return OptionCombinationRow(
        legs = legs,
        combType = legs.mapNotNull { it.optionType?.takeIf(String::isNotBlank) }.joinToString("/"),
        strikePrice = legs.mapNotNull { it.strikePrice?.takeIf(String::isNotBlank) }.joinToString("/"),
    )
}

/**
 * Splits on '/' and trims each part. Returns null for null or blank input, for any empty part (as
 * with a trailing slash), or for more than two parts.
 */
fun String?.splitSlashValues(): List<String>? {
    val input = this ?: return null
    if (input.isBlank()) return null
    val values = input.split('/').map { it.trim() }
    if (values.any { it.isEmpty() }) return null
    return values.takeIf { it.size in 1..2 }
}
