/*
 * Adapts a text label to PickerViewItem; position is -1 unless given, and the picker shows the
 * text unchanged.
 */
package com.draledor.stock.ui.market.optionchain.bean

import picker.PickerViewItem

data class WheelDataBean(
    val text: String,
    val position: Int = -1,
) : PickerViewItem {
    override fun getPickerViewText() = text
}
