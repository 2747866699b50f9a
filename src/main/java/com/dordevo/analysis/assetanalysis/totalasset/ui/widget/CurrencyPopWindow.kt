/*
 * Shows a drop-down list of three currency rows and marks the selected one in the accent color.
 * The selection starts from ParamsChangedVM.getCurrency(). A row click notifies the listener only
 * when the selection really changes, then stores the new type, recolors every row through the
 * checked payload, and closes the window. Both a full bind and a partial refresh set the row color
 * through that payload, and show picks the horizontal offset from the anchor's position.
 */
package com.dordevo.analysis.assetanalysis.totalasset.ui.widget

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.analysis.R
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.widget.TradeRecyclerPopWindow
import com.dordevo.widget.StatusItem
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.getColor
import com.draledor.stock.ext.getResInt
import com.draledor.stock.ext.toResStr

class CurrencyPopWindow(context: Context?) :
    TradeRecyclerPopWindow<StatusItem>(context, dpToPxInt(124)) {

    /**
     * Read once at construction, so later changes to ParamsChangedVM.getCurrency() are not reflected in
     * the checked row.
     */
    private var selectedType: String? = ParamsChangedVM.getCurrency()
    private val items = mutableListOf<StatusItem>(
        StatusItem("2", R.string.unit_HKD.toResStr()),
        StatusItem("4", R.string.unit_USD.toResStr()),
        StatusItem("1", R.string.unit_CNY.toResStr())
    )

    /**
     * Read-only view of the same rows the window shows.
     */
    val itemList: List<StatusItem> get() = items

    private var selectListener: ((item: StatusItem) -> Unit)? = null

    init {
        isFocusable = true
        // With isFocusable, a touch outside the window closes it.
        setOutsideDismissEnabled(true)
        addItemDecorations()
        setNewData(items)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = items[position]
            // Tapping the row that is already selected still refreshes and closes, but does not
            // call the listener.
            if (selectedType != data.statusType) {
                selectListener?.invoke(data)
            }
            selectedType = data.statusType
            adapter.notifyItemRangeChanged(0, items.size, checkedPayload)
            dismiss()
        }
    }

    fun setOnSelectListener(listener: ((item: StatusItem) -> Unit)?) {
        selectListener = listener
    }

    fun show(anchor: View) {
        super.showAsDropDown(
            anchor,
            if (anchor.right >= this.width + R.dimen.content_padding.getResInt()) -this.width + anchor.width else 0,
            0
        )
    }

    private val checkedPayload = "clickChecked"
    override fun onConvert(helper: BaseViewHolder, item: StatusItem) {
        helper.getView<TextView>(R.id.textView).apply {
            text = item.statusName
            val textScale = FontManager.getScaleFromSp(FontType.TRADE)
            // Text is only enlarged, never shrunk, and the size is computed in pixels from the
            // current size.
            if (textScale > 1f) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * textScale)
            }
        }
        // The full bind sets the color through the payload path, so both paths color the rows the
        // same way.
        onConvertPayloads(helper, item, arrayListOf(checkedPayload))
    }

    override fun onConvertPayloads(
        helper: BaseViewHolder,
        item: StatusItem,
        payloads: MutableList<Any>
    ) {
        payloads.forEach {
            if (it == checkedPayload) {
                helper.setTextColor(
                    R.id.textView, if (item.statusType == selectedType) {
                        R.color.hs_accent.getColor()
                    } else {
                        R.color.hs_text_primary.getColor()
                    }
                )
            }
        }
    }
}
