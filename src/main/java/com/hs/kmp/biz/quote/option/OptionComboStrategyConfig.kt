/*
 * Per-strategy flags for direction form, spread, expiry interval, layout, pre-market, index
 * availability and default sort.
 */
package com.hs.kmp.biz.quote.option

data class OptionComboStrategyConfig(
    val strategyId: Int,
    val directionForm: StrategyDirectionForm,
    val supportPriceSpread: Boolean,
    val supportExpireInterval: Boolean,
    val onlyType2Layout: Boolean,
    val supportPreMarket: Boolean,
    val availableForIndex: Boolean,
    val defaultAscending: Boolean,
)
