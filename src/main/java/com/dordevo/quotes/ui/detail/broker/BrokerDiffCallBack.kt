/*
 * Tells DiffUtil how two BrokerEntity lists differ. The caller must assign oldList and newList
 * before running the diff. Changed fields are sent as a Bundle payload so a row can rebind only
 * what changed.
 */
package com.dordevo.quotes.ui.detail.broker

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.draledor.stock.bean.quotation.BrokerEntity

class BrokerDiffCallBack: DiffUtil.Callback() {
    var newList:List<BrokerEntity> = ArrayList()
    var oldList:List<BrokerEntity> = ArrayList()

    override fun getOldListSize(): Int {
        return oldList.size
    }
    override fun getNewListSize(): Int {
        return newList.size
    }
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem =oldList[oldItemPosition]
        val newItem =newList[newItemPosition]
        // Position and content play no part here. Any pair where neither entry has type "T" counts
        // as the same item. If either entry is "T", it is treated as a removal plus an insertion.
        return oldItem?.type!="T" && newItem?.type!="T"
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem =oldList[oldItemPosition]
        val newItem =newList[newItemPosition]
        // Only item and name are compared, so changes to other fields do not trigger a rebind.
        return oldItem?.item == newItem?.item && oldItem?.name == newItem?.name
    }
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem =oldList[oldItemPosition]
        val newItem =newList[newItemPosition]
        if (oldItem != null && newItem != null) {
            val bundle = Bundle()
            if (oldItem.item != newItem.item) {
                bundle.putString("ITEM", newItem.item ?: "")
            }
            if (oldItem.name != newItem.name) {
                bundle.putString("NAME", newItem.name ?: "")
            }
            // Keys are "ITEM" and "NAME", and a null new value is stored as an empty string. An
            // empty bundle becomes null, which means no payload.
            return if (bundle.size()==0) null else bundle
        }
        return null
    }

    companion object

}
