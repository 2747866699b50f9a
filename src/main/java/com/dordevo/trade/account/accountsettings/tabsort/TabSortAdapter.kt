/*
 * Drag-sortable list of second-level tab titles. setItems replaces the whole list. moveItem comes
 * from the ItemTouchCallback.ItemTouchChange interface. It reorders the local list, animates the
 * move, and passes the same from and to indices to onItemMoved so the owner can apply the same
 * reorder. Each row shows only the tab title.
 */
package com.dordevo.trade.account.accountsettings.tabsort

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.trade.account.secondtab.presentation.TabSortItem
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountsettings.accountmanage.ItemTouchCallback

/**
 * 二级 Tab 排序列表 Adapter
 *
 * 拖拽排序列表，每个 item 包含：
 * - tvTitle: Tab 名称
 * - ivDrag: 拖拽图标
 *
 * 位置变化通过 ItemTouchCallback 通知。
 * 此 Adapter 负责显示和响应位置变化回调。
 */
class TabSortAdapter(
    private val onItemMoved: (Int, Int) -> Unit
) : RecyclerView.Adapter<TabSortAdapter.ViewHolder>(), ItemTouchCallback.ItemTouchChange {

    /**
     * Holds the displayed order. moveItem changes it in place, so it can differ from the list last
     * passed to setItems.
     */
    private val items = mutableListOf<TabSortItem>()

    /**
     * 更新列表数据
     */
    fun setItems(newItems: List<TabSortItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Remove, then insert. For [A, B, C], moveItem(0, 2) leaves [B, C] and then inserts at 2,
     * giving [B, C, A]. Both indices must be valid for the current list. It always returns true,
     * accepting every move.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
        // Runs after the local list has changed, with the same indices that notifyItemMoved
        // receives.
        onItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.trade_item_tab_sort, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = item.title
    }

    override fun getItemCount(): Int = items.size

    /**
     * Views are looked up once when the holder is created, not on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val ivDrag: ImageView = view.findViewById(R.id.ivDrag)
    }
}
