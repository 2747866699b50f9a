package com.draledor.stock.ui.market.optionchain

/**
 * Passes each count unchanged to setComboCount on the pan.
 */
internal class PresetGroupCountRef(
    private val receiver: OptionChainSingleLegPan
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        receiver.setComboCount(count)
    }
}
