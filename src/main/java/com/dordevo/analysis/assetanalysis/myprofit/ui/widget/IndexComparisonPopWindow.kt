/*
 * Shows a drop-down list of four comparison indices, types 1 to 4, and keeps the chosen type in
 * ParamsChangedVM. Clicking a row goes through selectType, which stores the type, recolours all
 * rows and tells the select listener before the popup closes. changeNameValue updates one row's
 * name and value in place and tells the change listener only when that row is the selected one.
 * Row refreshes use adapter payloads, 1 for colour and 2 for text, so onConvertPayloads rebinds
 * only the part that changed.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui.widget

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.analysis.R
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.widget.TradeRecyclerPopWindow
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.dpToPxInt

/**
 * 指数对比选择Pop
 */
class IndexComparisonPopWindow(
    context: Context?
) : TradeRecyclerPopWindow<IndexComparisonPopWindow.Item>(
    context,
    width = 197.dpToPxInt(),
) {

    companion object

    /**
     * type identifies the row; name and value are mutable and are shown together, separated by a
     * space.
     */
    class Item(val type: Int, var name: String, var value: String?)

    /**
     * Starts from the stored choice; if it matches none of the four types, getSelectedItem returns
     * null and no row is highlighted.
     */
    private var selectedType: Int = ParamsChangedVM.getAssetIndexCompare()

    /**
     * Each value starts as the default_value string until changeNameValue replaces it.
     */
    private val items = mutableListOf(
        Item(1, Constant.getRunWinName("0", ResourceToolExt.toResStr(R.string.txt_index_hk)), ResourceToolExt.toResStr(R.string.default_value)),
        Item(2, Constant.getRunWinName("0", ResourceToolExt.toResStr(R.string.ts_nasid_index)), ResourceToolExt.toResStr(R.string.default_value)),
        Item(3, Constant.getRunWinName("0", ResourceToolExt.toResStr(R.string.ts_sp_500)), ResourceToolExt.toResStr(R.string.default_value)),
        Item(4, Constant.getRunWinName("0", ResourceToolExt.toResStr(R.string.ts_csi_300)), ResourceToolExt.toResStr(R.string.default_value)),
    )

    private var changeListener: ((Item) -> Unit)? = null
    private var selectListener: ((Item) -> Unit)? = null

    init {
        isFocusable = true

        setShowDivider(true)
        addItemDecorations()

        setNewData(items)

        // position indexes items, which matches the adapter rows only while they keep the order
        // given to setNewData.
        mAdapter.setOnItemClickListener { _, _, position ->
            selectType(items[position].type)
            dismiss()
        }
    }

    val itemList: List<Item> get() = items


    override fun getDefaultItemLayoutRes(): Int = R.layout.pop_list_item_index

    override fun onConvert(helper: BaseViewHolder, item: Item) {
        bindText(helper, item)
        bindTextColor(helper, item)
    }

    override fun onConvertPayloads(helper: BaseViewHolder, item: Item, payloads: MutableList<Any>) {
        payloads.forEach {
            if (it == 2) bindText(helper, item)
            else if(it == 1)bindTextColor(helper, item)
        }
    }

    fun selectType(type: Int) {
        selectedType = type
        ParamsChangedVM.setAssetIndexCompare(type)
        // Payload 1 makes onConvertPayloads rebind only the text colour of every row.
        mAdapter.notifyItemRangeChanged(0, items.size, 1)
        // selectType can also be called without a click; the listener fires only when the type
        // matches an item.
        getSelectedItem()?.let {
            selectListener?.invoke(it)
        }
    }

    fun show(anchor: View) {
        // An x offset of anchor width minus popup width lines up the popup's right edge with the
        // anchor's; for a 600px popup and a 100px anchor it is -500.
        showAsDropDown(anchor, -width + anchor.width, 0)
    }

    fun getSelectedItem(): Item? {
        return items.firstOrNull { it.type == selectedType }
    }

    fun setSelectListener(listener: ((Item) -> Unit)?) {
        selectListener = listener
    }

    fun setChangeListener(listener: ((Item) -> Unit)?) {
        changeListener = listener
    }

    private fun bindText(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.textView, "%s %s".format(item.name, item.value))
    }

    private fun bindTextColor(helper: BaseViewHolder, item: Item) {
        helper.setTextColor(R.id.textView, if (selectedType == item.type) {
            ResourceToolExt.getColor(R.color.hs_accent)
        } else {
            ResourceToolExt.getColor(R.color.hs_text_primary)
        })
    }

    fun changeNameValue(type: Int, name: String, value: String?) {
        // Only the first row of that type changes before the method returns; an unknown type
        // changes nothing and calls no listener.
        mAdapter.data.forEachIndexed { index, item ->
            if (type == item.type) {
                item.name = name
                item.value = value
                mAdapter.notifyItemChanged(index, 2)
                notifyChangeListener(item)
                return
            }
        }
    }

    private fun notifyChangeListener(item: Item) {
        if (selectedType == item.type) {
            changeListener?.invoke(item)
        }
    }
}
