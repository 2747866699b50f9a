/*
 * Shows market choices as text rows, with a check mark only on the row whose type equals the
 * selected market. Changing the selection rebinds every row with a payload, so only the mark is
 * updated and the text is left alone.
 */
package com.dordevo.trade.statement.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.statement.ui.dialog.MarketTypeDialog.Item

class MarketTypeAdapter : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.ts_item_text_check) {

    private var selectedMarket: String? = ""

    private fun updateChecked(helper: BaseViewHolder, item: Item?) {
        if (item == null) {
            return
        }

        val iv = helper.getView<View>(R.id.ivChecked)!!
        // A null selection matches no row, because every Item type is non-null, so all marks are
        // hidden.
        iv.visibility = if (selectedMarket == item.type) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun refreshChecked() {
        // Passes the payload that convertPayloads recognises, so rows take the partial path rather
        // than convert.
        notifyItemRangeChanged(0, data.size, "clickChecked")
    }

    fun setSelectedMarket(market: String?) {
        selectedMarket = market
        refreshChecked()
    }

    override fun convert(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.textView, item.displayName)
        updateChecked(helper, item)
    }

    /**
     * Any other payload is ignored and leaves the row unchanged.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: Item, payloads: MutableList<Any>) {
        payloads.forEach {
            when (it) {
                "clickChecked" -> {
                    updateChecked(helper, item)
                }

                else -> {
                }
            }
        }
    }

    companion object
}
