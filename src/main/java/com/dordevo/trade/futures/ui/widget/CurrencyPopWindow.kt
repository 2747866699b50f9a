/*
 * Shows a dropdown of currency choices built from type codes and highlights the selected one in
 * the accent colour. Tapping a currency records it as selected, recolours the rows through a
 * payload refresh, calls the selection callback and dismisses. Tapping the optional reference-rate
 * row calls the rate callback instead and leaves the selection unchanged. setReferenceRateVisible
 * appends or removes that single reference row. onConvert sends full binds through the same
 * payload path as partial refreshes, so the colouring logic lives in one place.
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
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.draledor.stock.ext.dpToPxInt

class CurrencyPopWindow(
    context: Context?,
    currencyTypes: List<String> = listOf(
        "2",
        "4",
        "1"
    ),
    selectedCurrency: String? = ParamsChangedVM.getCurrency()
) : TradeRecyclerPopWindow<CurrencyPopWindow.Item>(context, dpToPxInt(124)) {

    class Item(val type: String, @StringRes val nameRes: Int) {
        val isReferenceRate: Boolean
            get() = type == REFERENCE_RATE_TYPE

        companion object {
            const val REFERENCE_RATE_TYPE = "3"
        }
    }

    companion object {
        private const val CLICK_CHECKED = "clickChecked"
    }

    private var selectedCurrency: String? = selectedCurrency
    /**
     * Unknown codes are dropped, so items can be shorter than currencyTypes and positions need not
     * match its order.
     */
    private val items: MutableList<Item> = buildItems(currencyTypes)
    /**
     * One lazily created instance is reused because Item is not a data class: contains and remove
     * compare by reference and would never match a fresh copy.
     */
    private val referenceItem by lazy { createReferenceItem() }

    private var onItemSelected: ((Item) -> Unit)? = null
    private var onRateClick: ((Item) -> Unit)? = null

    init {
        isFocusable = true
        setOutsideDismissEnabled(true)
        addItemDecorations()
        setNewData(items)
        // The index i is valid for items because items is the same list passed to the adapter, so
        // row positions match.
        mAdapter.setOnItemClickListener { _, _, i ->
            val item = items[i]
            // This branch returns before selectedCurrency is touched, so the highlight stays on
            // the previously chosen currency.
            if (item.isReferenceRate) {
                onRateClick?.invoke(item)
                dismiss()
                return@setOnItemClickListener
            }
            this.selectedCurrency = item.type
            refreshCheckedState()
            onItemSelected?.invoke(item)
            dismiss()
        }
    }

    /** Drops the picker below the anchor, yOffset pixels lower. */
    fun show(anchor: View, yOffset: Int = 0) {
        showAsDropDown(anchor, 0, yOffset)
    }

    private fun buildItems(currencyTypes: List<String>): MutableList<Item> {
        // For example, listOf("2", "9", "1") yields two rows, HKD then CNY, because "9" maps to
        // null and mapNotNull removes it.
        return currencyTypes.mapNotNull { currency ->
            when (currency) {
                "2" -> Item(type = currency, nameRes = R.string.unit_HKD)
                "4" -> Item(type = currency, nameRes = R.string.unit_USD)
                "1" -> Item(type = currency, nameRes = R.string.unit_CNY)
                else -> null
            }
        }.toMutableList()
    }

    private fun createReferenceItem(): Item {
        return Item(type = Item.REFERENCE_RATE_TYPE, nameRes = R.string.ts_reference_exchange_rate)
    }

    fun refreshCheckedState() {
        // The payload asks the adapter to call onConvertPayloads for each row, so only the text
        // colour is updated instead of a full rebind.
        mAdapter.notifyItemRangeChanged(0, items.size, CLICK_CHECKED)
    }

    fun setReferenceRateVisible(hasRate: Boolean) {
        // The contains checks keep the reference row from being added twice, and setNewData runs
        // only when the list actually changed.
        if (hasRate && !items.contains(referenceItem)) {
            items.add(referenceItem)
            mAdapter.setNewData(items)
        } else if (!hasRate && items.contains(referenceItem)) {
            items.remove(referenceItem)
            mAdapter.setNewData(items)
        }
    }

    fun setOnItemSelected(onItemSelected: ((Item) -> Unit)?) {
        this.onItemSelected = onItemSelected
    }

    fun setOnRateClick(onRateClick: ((Item) -> Unit)?) {
        this.onRateClick = onRateClick
    }

    override fun onConvert(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.textView, toResStr(item.nameRes))
        // A full bind reuses the payload path, so a freshly bound row gets the same colouring as a
        // refreshed one.
        onConvertPayloads(helper, item, mutableListOf<Any>(CLICK_CHECKED))
    }

    override fun onConvertPayloads(helper: BaseViewHolder, item: Item, payloads: MutableList<Any>) {
        payloads.forEach {
            if (it == CLICK_CHECKED) {
                helper.setTextColor(
                    R.id.textView,
                    when (item.type) {
                        // If selectedCurrency is null, no row matches because every type is
                        // non-null, so all rows use the primary colour.
                        selectedCurrency -> R.color.hs_accent.toResColor()
                        else -> R.color.hs_text_primary.toResColor()
                    }
                )
            }
        }
    }
}
