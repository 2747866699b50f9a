/*
 * Row callbacks: click, long click (which returns whether it was consumed), and a type-change
 * request that passes a parent and an optional target view.
 */
package com.dordevo.stock.watchlist.new_.event

import android.view.View
import com.dordevo.stock.bean.QuotesSnapshot

interface OnItemClickListener {
    fun onItemClick(view: View?, item: QuotesSnapshot, position: Int)
    fun onItemLongClick(view: View, item: QuotesSnapshot, position: Int): Boolean
    fun onItemTypeChanged(parent: View, target: View?)
}
