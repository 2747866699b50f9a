/*
 * A drop-down list of status items that highlights one selected row in the accent color and shows
 * every other row in the primary text color. Tapping a row stores its position, refreshes the
 * color of every row through a payload, notifies the listener, and closes the popup. A full bind
 * and a payload bind both set the color through onConvertPayloads. setSelectedPosition only stores
 * the index, so rows that are already bound keep their color until they are bound again.
 */
package com.dordevo.trade.order.orderlist.ui.widget

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.widget.TradeRecyclerPopWindow
import com.dordevo.widget.StatusItem
import com.draledor.common.tools.UiUtil

class DayEntrustStatusPopWindow @JvmOverloads constructor(
    context: Context?,
    isTranslucent: Boolean = true
) : TradeRecyclerPopWindow<StatusItem>(context, UiUtil.dipToPxInt(126)) {

    /**
     * A value of -1 highlights no row, because no adapter position is negative.
     */
    private var selectedPosition = -1
    private var onItemClickListener: OnItemClickListener? = null
    private val payloadKey = "clickChecked"

    init {
        setFocusable(true)
        addItemDecorations()
        setTranslucent(isTranslucent)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            selectedPosition = position
            // The payload makes each row rebind only its color, so the row that was highlighted
            // before goes back to the primary color without setting its text again.
            adapter.notifyItemRangeChanged(0, adapter.data.size, payloadKey)
            onItemClickListener?.onItemClick(view!!, mDataList[position], position)
            dismiss()
        }
    }

    override fun getDefaultItemLayoutRes(): Int = R.layout.pop_list_item_entrust_status

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    override fun onConvert(helper: BaseViewHolder, item: StatusItem) {
        helper.setText(R.id.textView, item.statusName)
        // A full bind passes the payload key, so the selection color comes from one place.
        onConvertPayloads(helper, item, mutableListOf(payloadKey))
    }

    override fun onConvertPayloads(helper: BaseViewHolder, item: StatusItem, payloads: MutableList<Any>) {
        payloads.forEach {
            when (it) {
                payloadKey -> {
                    // For example, if selectedPosition is 2, only the row at adapter position 2
                    // gets the accent color.
                    val color = if (helper.bindingAdapterPosition == selectedPosition) {
                        R.color.hs_accent.toResColor()
                    } else {
                        R.color.hs_text_primary.toResColor()
                    }
                    helper.setTextColor(R.id.textView, color)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: StatusItem, position: Int)
    }
}
