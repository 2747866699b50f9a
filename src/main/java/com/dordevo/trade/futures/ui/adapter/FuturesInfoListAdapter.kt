/*
 * Shows the key/value rows of ListDialogFragment.Item, and each row is found by its itemType.
 * setItemValueByType changes the first matching item's value and notifies with PAYLOAD_VALUE, so
 * only the value text is rebound. removeItemByType removes the first item of a type through the
 * adapter's remove.
 */
package com.dordevo.trade.futures.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.dialog.ListDialogFragment

class FuturesInfoListAdapter : BaseQuickAdapter<ListDialogFragment.Item, BaseViewHolder>(R.layout.item_dialog_frozen_funds) {

    override fun convert(helper: BaseViewHolder, item: ListDialogFragment.Item?) {
        bindKey(helper, item)
        bindValue(helper, item)
    }

    /**
     * Only the two payload ints are matched, any other payload is ignored, and a null item is
     * dropped by the bind helpers.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: ListDialogFragment.Item?, payloads: List<Any>) {
        payloads.forEach {
            when (it) {
                PAYLOAD_KEY -> {
                    bindKey(helper, item)
                }

                PAYLOAD_VALUE -> {
                    bindValue(helper, item)
                }
            }
        }
    }

    fun removeItemByType(type: Int) {
        // Only the first item of the given type is removed, and a type that matches nothing leaves
        // the list as it is.
        data.firstOrNull { it.itemType == type }?.let {
            val index = data.indexOf(it)
            if (index > -1) {
                remove(index)
            }
        }
    }

    fun setItemValueByType(type: Int, value: String?) {
        // A missing type gives index -1, so no item is changed and no notification is sent.
        val index = data.indexOfFirst { it.itemType == type }
        if (index >= 0) {
            data[index].itemValue = value
            notifyItemChanged(index, PAYLOAD_VALUE)
        }
    }

    private fun bindValue(helper: BaseViewHolder, item: ListDialogFragment.Item?) {
        item ?: return
        helper.getView<TextView>(R.id.tvValue)?.apply {
            text = item.itemValue
        }
    }

    private fun bindKey(helper: BaseViewHolder, item: ListDialogFragment.Item?) {
        item ?: return
        helper.getView<TextView>(R.id.tvKey)?.apply {
            text = item.itemName
        }
    }

    companion object {
       private const val PAYLOAD_KEY = 1
        private const val PAYLOAD_VALUE = 2
    }

}
