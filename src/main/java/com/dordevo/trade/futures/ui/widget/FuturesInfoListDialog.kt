/*
 * Dialog that lists futures information rows and shows a settable title. Each mutator casts
 * adapter to FuturesInfoListAdapter, so these calls depend on getCustomAdapter having supplied
 * that adapter. Removal and value updates are keyed by an item id that the adapter resolves.
 */
package com.dordevo.trade.futures.ui.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.dordevo.trade.common.widget.dialog.ListDialogFragment.Item
import com.dordevo.trade.futures.ui.adapter.FuturesInfoListAdapter

/**
 * 期货信息的弹窗
 */
class FuturesInfoListDialog : ListDialogFragment<Item>() {

    /**
     * Set by setTitle and read by title(), which turns null into an empty string.
     */
    private var titleText: CharSequence? = ""

    override fun getCustomAdapter(): BaseQuickAdapter<Item, BaseViewHolder> {
        return FuturesInfoListAdapter()
    }

    fun clearItems() {
        val adapter = this.adapter as FuturesInfoListAdapter
        adapter.data.let {
            if (it.isNotEmpty()) {
                // remember the count before clearing so the removal range is correct
                val removedCount = it.size
                it.clear()
                // Notifying a removed range rather than a full data change lets the list animate
                // the rows out.
                adapter.notifyItemRangeRemoved(0, removedCount)
            }
        }
    }

    fun removeItem(itemId: Int) {
        val adapter = this.adapter as FuturesInfoListAdapter
        adapter.removeItemByType(itemId)
    }

    fun removeItems(vararg itemIds: Int) {
        // Ids are removed one at a time in the order given.
        itemIds.forEach { removeItem(it) }
    }

    fun updateItemValue(itemId: Int, value: String?) {
        (adapter as FuturesInfoListAdapter).setItemValueByType(itemId, value)
    }

    fun addItem(item: Item) {
        val adapter = this.adapter as FuturesInfoListAdapter
        adapter.addData(item)
    }

    fun setTitle(text: CharSequence?) {
        titleText = text
    }

    override fun title() = titleText ?: ""
}
