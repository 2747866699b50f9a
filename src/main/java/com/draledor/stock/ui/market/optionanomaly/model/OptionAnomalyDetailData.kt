package com.draledor.stock.ui.market.optionanomaly.model

/**
 * Display fields default to "--". Strategy type and attitude default to empty, so blank checks
 * treat them as unset.
 */
data class OptionAnomalyDetailData(
    val tradeDate: String = "--",
    val tradeTime: String = "--",
    val strategyType: String = "",
    val marketAttitude: String = "",
    val underlyingSymbol: String = "--",
    val legs: List<OptionAnomalyDetailLeg> = emptyList(),
) {
    /** True when there is more than one leg and a strategy type is set. */
    val isMultiLeg: Boolean get() = legs.size > 1 && strategyType.isNotBlank()
}
