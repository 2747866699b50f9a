/*
 * Function object that forwards each combo leg row it receives to the pan's openLegDetail.
 */
package com.draledor.stock.ui.market.optionchain

import com.draledor.stock.ui.market.optionchain.combo.OptionComboLegRow

internal class OpenLegDetailRef(private val receiver: OptionChainSingleLegPan) : (OptionComboLegRow) -> Unit {
  override fun invoke(row: OptionComboLegRow) {
    receiver.openLegDetail(row)
  }
}
