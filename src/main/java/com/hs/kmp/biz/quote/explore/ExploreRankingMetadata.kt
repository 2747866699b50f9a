/*
 * Lists the ranking types shown on the explore screen and maps each ranking field to its display
 * metadata: a format rule and, for some fields, the field whose value sets the cell's color. The
 * lists are plain values. metaFor passes each field key to createFieldMeta, which works out the
 * color source from whether a color field was given. Because metaFor's when has no else branch,
 * every new ExploreRankingFieldKey must be given a branch there before the code compiles.
 */
package com.hs.kmp.biz.quote.explore

object ExploreRankingMetadata {

    /**
     * Four types shared by markets; usDisplayTypes repeats them, so a change here is not carried
     * into that list.
     */
    val commonTypes: List<ExploreRankingType> = listOf(
        ExploreRankingType.GAINERS,
        ExploreRankingType.FUND_NET_INFLOW,
        ExploreRankingType.TURNOVER_RATE,
        ExploreRankingType.MARKET_CAP
    )

    val usOnlyTypes: List<ExploreRankingType> = listOf(
        ExploreRankingType.PRE_MARKET,
        ExploreRankingType.AFTER_HOURS,
        ExploreRankingType.OVERNIGHT
    )

    /**
     * Holds every common type and every US-only type, with the three US-only ones placed right
     * after GAINERS; this is the US display order.
     */
    val usDisplayTypes: List<ExploreRankingType> = listOf(
        ExploreRankingType.GAINERS,
        ExploreRankingType.PRE_MARKET,
        ExploreRankingType.AFTER_HOURS,
        ExploreRankingType.OVERNIGHT,
        ExploreRankingType.FUND_NET_INFLOW,
        ExploreRankingType.TURNOVER_RATE,
        ExploreRankingType.MARKET_CAP
    )

    /**
     * Price fields take their color from the matching change-rate field, so PRE_MARKET_LAST_PRICE
     * is colored by PRE_MARKET_CHANGE_RATE. Change rates and fund-inflow amounts color themselves.
     * TURNOVER_RATE, VOLUME, TURNOVER, MARKET_CAP, NAME_CODE and BUY_DAYS get no color field.
     */
    fun metaFor(fieldKey: ExploreRankingFieldKey): ExploreRankingFieldMeta = when (fieldKey) {
        ExploreRankingFieldKey.NAME_CODE,
        ExploreRankingFieldKey.BUY_DAYS -> createFieldMeta(fieldKey, ExploreRankingFormatRule.NONE)

        ExploreRankingFieldKey.LAST_PRICE -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_0,
            colorSourceField = ExploreRankingFieldKey.CHANGE_RATE
        )

        ExploreRankingFieldKey.PRE_MARKET_LAST_PRICE -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_0,
            colorSourceField = ExploreRankingFieldKey.PRE_MARKET_CHANGE_RATE
        )

        ExploreRankingFieldKey.AFTER_HOURS_LAST_PRICE -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_0,
            colorSourceField = ExploreRankingFieldKey.AFTER_HOURS_CHANGE_RATE
        )

        ExploreRankingFieldKey.OVERNIGHT_LAST_PRICE -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_0,
            colorSourceField = ExploreRankingFieldKey.OVERNIGHT_CHANGE_RATE
        )

        // Each change-rate key passes itself as its color field, so its own value decides its
        // color.
        ExploreRankingFieldKey.CHANGE_RATE,
        ExploreRankingFieldKey.PRE_MARKET_CHANGE_RATE,
        ExploreRankingFieldKey.AFTER_HOURS_CHANGE_RATE,
        ExploreRankingFieldKey.OVERNIGHT_CHANGE_RATE -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_1,
            colorSourceField = fieldKey
        )

        ExploreRankingFieldKey.TURNOVER_RATE -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_1
        )

        ExploreRankingFieldKey.VOLUME -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_4
        )

        ExploreRankingFieldKey.TURNOVER,
        ExploreRankingFieldKey.MARKET_CAP -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_5
        )

        // Inflow amounts share RULE_5 with TURNOVER and MARKET_CAP but, unlike those two, are
        // colored by their own value.
        ExploreRankingFieldKey.FUND_NET_INFLOW,
        ExploreRankingFieldKey.FIVE_DAY_FUND_NET_INFLOW,
        ExploreRankingFieldKey.TWENTY_DAY_FUND_NET_INFLOW,
        ExploreRankingFieldKey.SIXTY_DAY_FUND_NET_INFLOW -> createFieldMeta(
            fieldKey = fieldKey,
            formatRule = ExploreRankingFormatRule.RULE_5,
            colorSourceField = fieldKey
        )
    }

    /**
     * Sets colorSource to STOCK_COLOR_ID exactly when colorSourceField is non-null, and to NONE
     * otherwise, so the two fields never disagree.
     */
    private fun createFieldMeta(
        fieldKey: ExploreRankingFieldKey,
        formatRule: ExploreRankingFormatRule,
        colorSourceField: ExploreRankingFieldKey? = null
    ): ExploreRankingFieldMeta = ExploreRankingFieldMeta(
        fieldKey = fieldKey,
        formatRule = formatRule,
        colorSource = if (colorSourceField == null) ExploreRankingColorSource.NONE else ExploreRankingColorSource.STOCK_COLOR_ID,
        colorSourceField = colorSourceField
    )
}
