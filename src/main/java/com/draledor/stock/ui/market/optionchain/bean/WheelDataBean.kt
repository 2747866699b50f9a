package com.draledor.stock.ui.market.optionchain.bean

import o1.a_2

/**
 * position defaults to -1 when omitted; both fields are read-only.
 */
data class WheelDataBean(
    val text: String,
    val position: Int = -1,
) : a_2 {
    override fun getPickerViewText() = text
}
