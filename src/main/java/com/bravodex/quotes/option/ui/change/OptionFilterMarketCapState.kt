/*
 * Returns a copy of the filter state whose market-cap min and max are converted to canonical form
 * with the localized market-cap unit.
 */
package com.bravodex.quotes.option.ui.change

import com.hs.kmp.baselib.utils.toLocal

fun normalizeMarketCap(state: OptionFilterUiState): OptionFilterUiState {
    return state.toCanonicalMarketCap()
}

private fun OptionFilterUiState.toCanonicalMarketCap(): OptionFilterUiState {
    // The unit is localized once, so both bounds are converted against the same unit.
    val displayUnit = OptionFilterKmpText.marketCapUnit.toLocal()
    return copy(
        marketCapMin = OptionFilterMarketCapConverter.toCanonical(marketCapMin, displayUnit),
        marketCapMax = OptionFilterMarketCapConverter.toCanonical(marketCapMax, displayUnit)
    )
}
