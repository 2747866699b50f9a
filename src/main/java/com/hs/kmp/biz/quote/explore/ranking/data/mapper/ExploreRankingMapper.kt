/*
 * Converts two kinds of ranking DTOs into the shared ExploreRankItem model. Fund-flow rows carry
 * their own pre-market, after-hours and overnight price fields, so they map field by field.
 * Full-quote rows have only one lastPrice/highAndLowLimited pair, so the rank type decides which
 * slot that pair fills, and the overnight type also switches volume and turnover to their
 * overnight fields. Private helpers turn blank strings into null so the elvis chains can fall
 * through, and they parse textual flags. Name, code and data type fall back to "" and are never
 * null.
 */
package com.hs.kmp.biz.quote.explore.ranking.data.mapper

import com.hs.kmp.biz.quote.explore.ranking.data.remote.dto.ExploreRankingAllHqDto
import com.hs.kmp.biz.quote.explore.ranking.data.remote.dto.ExploreRankingFundFlowLineDto
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankItem
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

/**
 * Pre-market and after-hours are the two types whose price pair is moved out of the regular
 * latestPrice/changePercent slots.
 */
private fun ExploreRankType.isExtendedHours(): Boolean {
    return this == ExploreRankType.PRE_MARKET || this == ExploreRankType.AFTER_HOURS
}

/**
 * Treats "" and whitespace-only strings the same as null, so the next candidate in an elvis chain
 * is tried.
 */
private fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }

/** 行情字段常见为 `0`/`1`、`true`/`false`，统一转 [Boolean]，非法或空值为 null */
private fun String?.parseBooleanFlag(): Boolean? {
    // Trimming and lowercasing first means " TRUE " gives true, while any other text such as "yes"
    // or "2" gives null.
    return when (this?.trim()?.lowercase()) {
        "1", "true" -> true
        "0", "false" -> false
        else -> null
    }
}

/**
 * 夜盘取 overnightTurnOver；其余取 turnOver，为空时回退 turnoverAmount。
 */
private fun ExploreRankingAllHqDto.resolveTurnOver(rankType: ExploreRankType): String? {
    return when (rankType) {
        // The overnight value is returned as-is, with no blank check and no fallback to
        // turnoverAmount.
        ExploreRankType.OVERNIGHT -> overnightTurnOver
        else -> turnOver?.nullIfBlank()
            ?: turnoverAmount?.nullIfBlank()
    }
}

/**
 * Volume gets no blank filtering on either branch.
 */
private fun ExploreRankingAllHqDto.resolveVolume(rankType: ExploreRankType): String? {
    return when (rankType) {
        ExploreRankType.OVERNIGHT -> overnightVolume
        else -> volume
    }
}

/**
 * No rank type is needed here because each session's price comes from its own DTO field. buyDays
 * and the 5-, 20- and 60-day net inflows are filled only on this path. Turnover prefers turnOver
 * and falls back to turnoverAmount when turnOver is blank.
 */
fun ExploreRankingFundFlowLineDto.toDomain(): ExploreRankItem {
    // securityName 为空时用 name 兜底
    return ExploreRankItem(
        name = securityName.nullIfBlank() ?: name?.nullIfBlank() ?: "",
        securityCode = securityCode.nullIfBlank() ?: "",
        dataType = dataType.nullIfBlank() ?: "",
        latestPrice = lastPrice,
        changePercent = highAndLowLimited,
        volume = volume,
        turnoverAmount = turnOver?.nullIfBlank() ?: turnoverAmount?.nullIfBlank(),
        turnoverRate = turnOverRatio,
        marketCap = totalMarketCap,
        netInAmount = fundNetInAmount,
        buyDays = buyDays,
        day5NetInAmount = day5FundNetInAmount,
        day20NetInAmount = day20FundNetInAmount,
        day60NetInAmount = day60FundNetInAmount,
        preLatestPrice = lastPriceBefore,
        preChangePercent = highAndLowLimitedBefore,
        afterLatestPrice = lastPriceAfter,
        afterChangePercent = highAndLowLimitedAfter,
        overnightLatestPrice = lastPriceOverNight,
        overnightChangePercent = highAndLowLimitedOverNight,
        isRealTime = isRealTime.parseBooleanFlag(),
    )
}

/**
 * Example: for PRE_MARKET, lastPrice goes to preLatestPrice, while latestPrice and
 * afterLatestPrice stay null. For OVERNIGHT, lastPrice still fills latestPrice. The overnight
 * price fields are always copied from their own DTO fields, whatever the type.
 */
fun ExploreRankingAllHqDto.toDomain(rankType: ExploreRankType): ExploreRankItem {
    // 非盘前/盘后时用 lastPrice/highAndLowLimited；
    // 盘前、盘后的 lastPrice/highAndLowLimited 分别放入对应的盘前、盘后字段。
    val regularLastPrice = if (!rankType.isExtendedHours()) lastPrice else null
    val regularHighAndLowLimited = if (!rankType.isExtendedHours()) highAndLowLimited else null
    val mappedVolume = resolveVolume(rankType)
    val mappedTurnOver = resolveTurnOver(rankType)
    val preMarketLastPrice = if (rankType == ExploreRankType.PRE_MARKET) lastPrice else null
    val preMarketHighAndLowLimited = if (rankType == ExploreRankType.PRE_MARKET) highAndLowLimited else null
    val afterHoursLastPrice = if (rankType == ExploreRankType.AFTER_HOURS) lastPrice else null
    val afterHoursHighAndLowLimited = if (rankType == ExploreRankType.AFTER_HOURS) highAndLowLimited else null
    return ExploreRankItem(
        name = securityName.nullIfBlank() ?: name.nullIfBlank() ?: "",
        securityCode = securityCode.nullIfBlank() ?: "",
        dataType = dataType.nullIfBlank() ?: "",
        latestPrice = regularLastPrice,
        changePercent = regularHighAndLowLimited,
        volume = mappedVolume,
        turnoverAmount = mappedTurnOver,
        turnoverRate = turnOverRatio,
        marketCap = totalMarketCap,
        preLatestPrice = preMarketLastPrice,
        preChangePercent = preMarketHighAndLowLimited,
        afterLatestPrice = afterHoursLastPrice,
        afterChangePercent = afterHoursHighAndLowLimited,
        overnightLatestPrice = overnightLastPrice,
        overnightChangePercent = overnightHighAndLowLimited,
        isRealTime = isRealTime.parseBooleanFlag(),
    )
}
