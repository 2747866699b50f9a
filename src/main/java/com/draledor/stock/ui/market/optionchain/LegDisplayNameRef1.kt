package com.draledor.stock.ui.market.optionchain

import com.hs.kmp.biz.quote.options.bean.Combination

/**
 * Adapts the pan's buildLegDisplayName to a plain (Combination) -> String function.
 */
internal class LegDisplayNameRef1(
    private val receiver: OptionChainSingleLegPan
) : (Combination) -> String {
    override fun invoke(combination: Combination): String {
        return receiver.buildLegDisplayName(combination)
    }
}
