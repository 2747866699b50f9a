/*
 * Passes Pla data text to the fragment together with the price type currently held in the detail
 * state.
 */
package com.hs.quotes.detail.tab.option

class PlaDataHandler(private val fragment: GexStrategyFragment) {
    suspend operator fun invoke(item: String?) {
        // Null becomes an empty string, and the price type is read once, at call time.
        fragment.updatePlaData(item ?: "", fragment.gexMainVM.strategyDetailLogic.getStateFlow().value.optionPriceType)
    }
}
