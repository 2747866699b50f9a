/*
 * Shows a 124dp-wide list of StatusItem choices, coloring the selected status with the accent
 * color and the rest with the primary text color. A row click records its statusType, repaints
 * only the row colors through the PAYLOAD_COLOR payload, reports the item and its name to the
 * callbacks, then dismisses. Full binds apply both payloads, while partial binds apply each
 * payload passed in.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.widget.StatusItem
import com.draledor.stock.ext.dpToPxInt

class StockFilterPopupWindow(context: Context?, val itemList: List<StatusItem>, filterSelectedId: String?) : TradeRecyclerPopWindow<StatusItem>(context, 124.dpToPxInt()) {

    /**
     * Defaults to "1" when no selection is given; it is compared with each item's statusType to
     * pick the row color.
     */
    private var selectedStatusType: String? = filterSelectedId ?: "1"

    private val placeholderText = "--"

    companion object {
        /** 更新文本 */
        private const val PAYLOAD_TEXT = 1

        /** 更新文本颜色 */
        private const val PAYLOAD_COLOR = 2
    }

    init {
        isFocusable = true
        setOutsideDismissEnabled(true)
        // Runs during construction, while showDivider still holds its default false, so the
        // zero-size space decoration is added.
        addItemDecorations()
        setNewData(itemList)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            selectedStatusType = itemList[position].statusType
            // Rebinds every row with only the color payload, so row text is not set again.
            adapter.notifyItemRangeChanged(0, itemList.size, PAYLOAD_COLOR)
            onItemSelected?.invoke(itemList[position])
            notifyNameSelected(itemList[position].statusName)
            dismiss()
        }
    }

    var onItemSelected: ((StatusItem) -> Unit)? = null

    var onNameSelected: ((String) -> Unit)? = null

    private fun notifyNameSelected(name: String?) {
        // A null name is reported as an empty string.
        onNameSelected?.invoke(name ?: "")
    }


    override fun onConvert(helper: BaseViewHolder, item: StatusItem) {
        applyPayload(helper, item, PAYLOAD_TEXT)
        applyPayload(helper, item, PAYLOAD_COLOR)

    }

    /**
     * Payloads other than the two constants are ignored.
     */
    private fun applyPayload(helper: BaseViewHolder, item: StatusItem, payloads: Any?) {
        when (payloads) {
            PAYLOAD_TEXT -> {
                helper.setText(R.id.textView, item.statusName)
            }
            PAYLOAD_COLOR -> {
                val color = if (item.statusType == selectedStatusType) R.color.hs_accent.toResColor() else R.color.hs_text_primary.toResColor()
                helper.setTextColor(R.id.textView, color)
            }
            else -> {
                return
            }
        }
    }

    override fun onConvertPayloads(helper: BaseViewHolder, item: StatusItem, payloads: MutableList<Any>) {
        payloads.forEach {
            applyPayload(helper, item, it)
        }
    }
}
