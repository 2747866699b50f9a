/*
 * Adapts one position Triple to a radio cell: it is enabled only when third is above zero, and its
 * text is empty for first -1, the all label when first equals second, else ow's fraction.
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.RadioCellSetting

class PositionSetting(private val self: Triple<Int, Int, Long>, private val ow: Triple<Int, Int, Long>) : RadioCellSetting {
    override fun isEnable(): Boolean = self.third > 0

    override fun text(): String {
        val first = self.first
        val second = self.second
        return when {
            first == -1 -> ""
            first == second -> ResourceUtils.getStringById(R.string.ts_all)
            else -> {
                "${ow.first}/${ow.second}"
            }
        }
    }
}
