/*
 * Applies the chosen strategy type to the fragment view model's strategyDetailLogic. Unless
 * onlyBuySellChanged is set, it then calls startLoopUpdateOptionData, always after the type
 * change.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import kotlinx.coroutines.CoroutineScope

internal class StrategySelectAction(
    private val fragment: GexStrategyFragment,
    private val strategy: GexStrategyType,
    private val onlyBuySellChanged: Boolean
): suspend (CoroutineScope)-> Unit  {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.gexMainVM.strategyDetailLogic.changeStrategyType(strategy)
        if (!onlyBuySellChanged) {
            fragment.gexMainVM.strategyDetailLogic.startLoopUpdateOptionData()
        }
    }

}
