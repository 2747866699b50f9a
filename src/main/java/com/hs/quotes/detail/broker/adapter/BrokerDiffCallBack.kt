/*
 * Tells RecyclerView's DiffUtil how to compare two lists of broker rows, which must be assigned to
 * oldList and newList before a diff runs; matched rows are compared on item and name, and the
 * changed fields travel as a Bundle payload.
 */
package com.hs.quotes.detail.broker.adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity

import java.util.ArrayList

class BrokerDiffCallBack : DiffUtil.Callback() {

    var oldList: List<BrokerEntity?> = ArrayList()
    var newList: List<BrokerEntity?> = ArrayList()

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    // 判断是否是同一 item
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // A "T" row on either side never matches, so it is always removed and reinserted; every
        // other pair matches, null entries included.
        return oldItem?.type != "T" && newItem?.type != "T"
    }

    // 判断是否有内容更改
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem?.item == newItem?.item && oldItem?.name == newItem?.name
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        if (oldItem == null || newItem == null) return null

        return Bundle().apply {
            if (oldItem.item != newItem.item) {
                putString("ITEM", newItem.item ?: "")
            }
            if (oldItem.name != newItem.name) {
                putString("NAME", newItem.name ?: "")
            }
        }.let {
            // The result is null when either entry is null or no field differs, so the adapter
            // then gets no payload.
            if (it.size() == 0) null else it
        }
    }

    companion object
}
