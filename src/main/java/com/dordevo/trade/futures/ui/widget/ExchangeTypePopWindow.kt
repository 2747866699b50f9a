/*
 * Shows a dropdown of four account markets, each tied to a type code, and highlights the selected
 * market. setSelectedMarket is the single way selection changes: it stores the code, reports the
 * matching display name to the name callback, then recolours the rows. A row tap goes through it
 * before the item callback runs and the popup dismisses. Row colouring works the same way as in
 * the currency picker, through a shared payload.
 */
package com.dordevo.trade.futures.ui.widget

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.TradeRecyclerPopWindow
import com.draledor.stock.ext.dpToPxInt

class ExchangeTypePopWindow(context: Context?) :
    TradeRecyclerPopWindow<ExchangeTypePopWindow.Item>(context, dpToPxInt(124)) {

    class Item(val type: String, @StringRes val nameRes: Int)

    companion object {
        private const val CLICK_CHECKED = "clickChecked"
    }

    private val items = mutableListOf(
        Item("K", R.string.ts_hk_account),
        Item("P", R.string.ts_us_account),
        Item("v,t", R.string.ts_a_account),
        Item("F", R.string.ts_futures_account),
    )

    /**
     * Starts as an empty string that matches no type, so every row is drawn in the primary colour
     * until setSelectedMarket is called.
     */
    private var selectedMarket: String? = ""
    private var onItemSelected: ((Item) -> Unit)? = null
    private var onMarketNameSelected: ((String) -> Unit)? = null

    init {
        isFocusable = true
        setOutsideDismissEnabled(true)
        addItemDecorations()
        setNewData(items)
        mAdapter.setOnItemClickListener { _, _, i ->
            val item = items[i]
            // Routing the tap through setSelectedMarket means the name callback fires before
            // onItemSelected.
            setSelectedMarket(item.type)
            onItemSelected?.invoke(item)
            dismiss()
        }
    }

    /**
     * The first matching item wins and the loop returns; an unknown or null market calls nothing.
     */
    private fun notifyMarketSelected(market: String?) {
        items.forEach {
            if (market == it.type) {
                onMarketNameSelected?.invoke(toResStr(it.nameRes))
                return
            }
        }
    }

    fun refreshCheckedState() {
        mAdapter.notifyItemRangeChanged(0, items.size, CLICK_CHECKED)
    }

    fun showDownCenter(anchor: View, yOff: Int) {
        // The x offset centres the popup under the anchor; for example, a popup 300 px wide and an
        // anchor 100 px wide give -150 + 50 = -100.
        showAsDropDown(anchor, -width / 2 + anchor.width / 2, yOff)
    }

    fun setSelectedMarket(market: String?) {
        selectedMarket = market
        notifyMarketSelected(market)
        refreshCheckedState()
    }

    override fun onConvert(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.textView, toResStr(item.nameRes))
        onConvertPayloads(helper, item, mutableListOf<Any>(CLICK_CHECKED))
    }

    override fun onConvertPayloads(helper: BaseViewHolder, item: Item, payloads: MutableList<Any>) {
        payloads.forEach {
            if (it == CLICK_CHECKED) {
                helper.setTextColor(
                    R.id.textView,
                    when (item.type) {
                        selectedMarket -> R.color.hs_accent.toResColor()
                        else -> R.color.hs_text_primary.toResColor()
                    }
                )
            }
        }
    }
}
