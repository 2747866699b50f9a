/*
 * Turns a nullable list of option anomaly beans into UI item models. It drops any entry that is
 * null or has no non-null strategy legs, and caps both the number of items and the legs per item.
 * map drives a lazy pipeline in which buildItem builds each item from legs made by buildLeg, and
 * buildLeg resolves each leg's action from its option and trade type. The bean's string codes
 * become attitude and strategy enums, and missing or blank text becomes "--" throughout.
 */
package com.draledor.stock.ui.market.optionanomaly.model

import com.hs.kmp.biz.quote.options.bean.OptionChangeMainBean
import com.hs.kmp.biz.quote.options.bean.StrategyDatum
import java.util.Locale

object OptionAnomalyUiMapper {

    fun map(
        source: List<OptionChangeMainBean?>?,
        itemLimit: Int,
        legLimit: Int,
    ): List<OptionAnomalyItemUiModel> {
        // take runs after mapNotNull, so itemLimit counts only built items: with itemLimit 2 and
        // beans [null, A, B, C], the result is A and B, and C is never mapped because the sequence
        // is lazy. A negative limit makes take throw.
        return source.orEmpty()
            .asSequence()
            .mapNotNull { item ->
                buildItem(
                    source = item,
                    legLimit = legLimit,
                )
            }
            .take(itemLimit)
            .toList()
    }

    private fun buildItem(
        source: OptionChangeMainBean?,
        legLimit: Int,
    ): OptionAnomalyItemUiModel? {
        val mainBean = source ?: return null
        // Null legs are dropped before take, so legLimit counts only real legs; a legLimit of 0
        // leaves the list empty and the whole item is skipped.
        val strategyLegs = mainBean.strategyData.orEmpty()
            .asSequence()
            .mapNotNull { it }
            .take(legLimit)
            .map { leg -> buildLeg(source = leg) }
            .toList()
        if (strategyLegs.isEmpty()) return null

        // The underlying code is the part of the first leg's name before the first space.
        val underlyingCode = strategyLegs.first().name
            .takeIf { it != "--" }
            ?.substringBefore(' ')
            ?.let(::valueOrDash)
            ?: "--"

        // strategy is kept only for multi-leg items, so a single-leg item gets null even when its
        // strategyType code is known.
        return OptionAnomalyItemUiModel(
            tradeTime = valueOrDash(mainBean.tradetime),
            underlyingSymbol = underlyingCode,
            strategy = mainBean.strategyType.toStrategy().takeIf { strategyLegs.size > 1 },
            attitude = mainBean.marketAttitude.toAttitude(),
            legs = strategyLegs,
            detail = OptionAnomalyDetailArgs.fromKmp(mainBean),
        )
    }

    /**
     * Security code and data type are trimmed but left empty when missing, unlike the display
     * fields, which fall back to "--".
     */
    private fun buildLeg(source: StrategyDatum): OptionAnomalyLegUiModel {
        return OptionAnomalyLegUiModel(
            securityCode = source.securityCode.orEmpty().trim(),
            name = valueOrDash(source.name),
            turnover = valueOrDash(source.turnOver),
            iv = valueOrDash(source.iv),
            dataType = source.dataType.orEmpty().trim(),
            action = resolveAction(
                optionType = source.optionType,
                tradeType = source.tradeType,
            ),
        )
    }

    private fun resolveAction(
        optionType: String?,
        tradeType: String?,
    ): OptionAnomalyAction {
        // Trade type "20" means short; anything else is treated as long ("30").
        val normalizedTradeType = if (tradeType?.trim() == "20") "20" else "30"
        // Option type is trimmed and uppercased with a fixed locale so " c " matches "C". For
        // example, (" p", null) pairs as ("P", "30") and gives LONG_PUT, while any other option
        // type, null included, gives UNKNOWN.
        return when (optionType?.trim()?.uppercase(Locale.US) to normalizedTradeType) {
            "C" to "30" -> OptionAnomalyAction.LONG_CALL
            "C" to "20" -> OptionAnomalyAction.SHORT_CALL
            "P" to "30" -> OptionAnomalyAction.LONG_PUT
            "P" to "20" -> OptionAnomalyAction.SHORT_PUT
            else -> OptionAnomalyAction.UNKNOWN
        }
    }

    private fun String?.toAttitude(): OptionAnomalyAttitude {
        // Codes are matched exactly, without trimming, so " 1" maps to UNKNOWN.
        return when (this) {
            "1" -> OptionAnomalyAttitude.STRONGLY_BULLISH
            "2" -> OptionAnomalyAttitude.STRONGLY_BEARISH
            "3" -> OptionAnomalyAttitude.MODERATELY_BEARISH
            "4" -> OptionAnomalyAttitude.MODERATELY_BULLISH
            "5" -> OptionAnomalyAttitude.HIGHER_VOLATILITY
            "6" -> OptionAnomalyAttitude.LOWER_VOLATILITY
            else -> OptionAnomalyAttitude.UNKNOWN
        }
    }

    private fun String?.toStrategy(): OptionAnomalyStrategy? {
        // Unmatched codes give null rather than an unknown value, which leaves the item without a
        // strategy.
        return when (this) {
            "1" -> OptionAnomalyStrategy.LONG_STRADDLE
            "2" -> OptionAnomalyStrategy.SHORT_STRADDLE
            "3" -> OptionAnomalyStrategy.LONG_STRANGLE
            "4" -> OptionAnomalyStrategy.SHORT_STRANGLE
            "5" -> OptionAnomalyStrategy.BULL_SPREAD
            "6" -> OptionAnomalyStrategy.BEAR_SPREAD
            else -> null
        }
    }

    /**
     * The value is trimmed before the empty check, so a whitespace-only value also becomes "--".
     */
    private fun valueOrDash(value: String?): String = value?.trim()?.ifEmpty { "--" } ?: "--"
}
