/*
 * Shows a popup list of price-type options, reusing the builder's show and then swapping in a
 * binder that draws each row. The binder is attached after super.show, and the safe call skips it
 * when getPopupWindow() returns null. Each row shows the item's name, a colour for the selected
 * row, and a disabled, dimmed look when the item's enabled flag is false.
 */
package com.dordevo.trade.placeorder.component.entrustpricetype

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.popup.ListPopupWindow2
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.TransPopupWindowBuilder
import com.draledor.common.tools.ResourceUtils
import kotlin.jvm.functions.Function2

class TransPriceFollowPopWindow : TransPopupWindowBuilder<EntrustPriceTypeItem>() {
    private val binder = ListPopupWindow2.ItemBinder<EntrustPriceTypeItem> { view, i, typeItem ->
        bindItemView(view, i, typeItem)
    }

    override fun show(
        activity: Activity?,
        list: List<EntrustPriceTypeItem>,
        view: View,
        selected: EntrustPriceTypeItem?,
        callback: (Int, EntrustPriceTypeItem) -> Unit
    ) {
        super.show(activity, list, view, selected, callback)
        getPopupWindow()?.setItemBinder(binder)
    }

    companion object {
        /**
         * The row text comes from name, not toString, so items built with the one-argument
         * constructor show no text. Selection is read from the row view's own state and copied to
         * the label. Disabled items are drawn at 30% alpha. Null items leave the view as it was.
         */
        private fun bindItemView(view: View, i: Int, typeItem: EntrustPriceTypeItem?) {
            if (typeItem != null) {
                val tvLabel = view.findViewById<TextView>(R.ViewIds.text)
                tvLabel.text = typeItem.name
                val selected = view.isSelected
                tvLabel.isEnabled = typeItem.enabled
                view.isEnabled = typeItem.enabled
                tvLabel.isSelected = selected
                tvLabel.setTextColor(ResourceUtils.getColor(if (selected) R.color.hszq_text_theme else R.color.hs_text_primary))
                tvLabel.alpha = if (tvLabel.isEnabled) 1.0f else 0.3f
            }
        }
    }
}
