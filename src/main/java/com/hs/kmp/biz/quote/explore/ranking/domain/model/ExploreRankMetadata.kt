/*
 * Holds the ordered ranking-type lists that the markets offer, and maps every ranking field key to
 * its format rule and colour settings. ExploreRankMarket.supportedTypes picks one of these lists.
 * metaFor builds each field's meta through createFieldMeta, so the colour source and colour field
 * always agree.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

object ExploreRankMetadata {
    /**
     * ExploreRankMarket.supportedTypes returns this list as is for HK and A, so its order is the
     * order those markets get.
     */
    val commonTypes: List<ExploreRankType> = listOf(
        ExploreRankType.GAINERS,
        ExploreRankType.FUND_NET_INFLOW,
        ExploreRankType.TURNOVER_RATE,
        ExploreRankType.MARKET_CAP,
    )

    /**
     * Holds the three session types specific to US. usDisplayTypes lists them again itself rather
     * than building from this list.
     */
    val usOnlyTypes: List<ExploreRankType> = listOf(
        ExploreRankType.PRE_MARKET,
        ExploreRankType.AFTER_HOURS,
        ExploreRankType.OVERNIGHT,
    )

    /**
     * Puts GAINERS first, then the three US session types, then the remaining common types in
     * their usual order.
     */
    val usDisplayTypes: List<ExploreRankType> = listOf(
        ExploreRankType.GAINERS,
        ExploreRankType.PRE_MARKET,
        ExploreRankType.AFTER_HOURS,
        ExploreRankType.OVERNIGHT,
        ExploreRankType.FUND_NET_INFLOW,
        ExploreRankType.TURNOVER_RATE,
        ExploreRankType.MARKET_CAP,
    )

    /**
     * The when has no else branch, so every field key needs a case here or the code does not
     * compile.
     */
    fun metaFor(fieldKey: ExploreRankFieldKey): ExploreRankFieldMeta {
        return when (fieldKey) {
            ExploreRankFieldKey.NAME_CODE,
            ExploreRankFieldKey.BUY_DAYS,
            -> createFieldMeta(fieldKey = fieldKey, formatRule = ExploreRankFormatRule.NONE)
            // Each price field is coloured by its matching change-rate field. For example,
            // LAST_PRICE gives RULE_0 with its colour taken from CHANGE_RATE.
            ExploreRankFieldKey.LAST_PRICE -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_0,
                colorSourceField = ExploreRankFieldKey.CHANGE_RATE,
            )
            ExploreRankFieldKey.PRE_MARKET_LAST_PRICE -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_0,
                colorSourceField = ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE,
            )
            ExploreRankFieldKey.AFTER_HOURS_LAST_PRICE -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_0,
                colorSourceField = ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE,
            )
            ExploreRankFieldKey.OVERNIGHT_LAST_PRICE -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_0,
                colorSourceField = ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE,
            )
            // Change-rate fields are coloured by their own value.
            ExploreRankFieldKey.CHANGE_RATE,
            ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE,
            ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE,
            ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE,
            -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_1,
                colorSourceField = fieldKey,
            )
            // Uses the same format as the change rates but has no colour: a null colorSourceField
            // gives colour source NONE.
            ExploreRankFieldKey.TURNOVER_RATE -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_1,
            )
            ExploreRankFieldKey.VOLUME -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_4,
            )
            ExploreRankFieldKey.TURNOVER,
            ExploreRankFieldKey.MARKET_CAP,
            -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_5,
            )
            // Fund inflow fields share RULE_5 with turnover and market cap but, unlike them, are
            // coloured by their own value.
            ExploreRankFieldKey.FUND_NET_INFLOW,
            ExploreRankFieldKey.FIVE_DAY_FUND_NET_INFLOW,
            ExploreRankFieldKey.TWENTY_DAY_FUND_NET_INFLOW,
            ExploreRankFieldKey.SIXTY_DAY_FUND_NET_INFLOW,
            -> createFieldMeta(
                fieldKey = fieldKey,
                formatRule = ExploreRankFormatRule.RULE_5,
                colorSourceField = fieldKey,
            )
        }
    }

    private fun createFieldMeta(
        fieldKey: ExploreRankFieldKey,
        formatRule: ExploreRankFormatRule,
        colorSourceField: ExploreRankFieldKey? = null,
    ): ExploreRankFieldMeta {
        return ExploreRankFieldMeta(
            fieldKey = fieldKey,
            formatRule = formatRule,
            colorSource = if (colorSourceField == null) {
                ExploreRankColorSource.NONE
            } else {
                ExploreRankColorSource.STOCK_COLOR_ID
            },
            colorSourceField = colorSourceField,
        )
    }
}
