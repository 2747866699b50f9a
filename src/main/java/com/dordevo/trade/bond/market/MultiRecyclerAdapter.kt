/*
 * Chooses a layout for each row by asking the item for its view type and looking that type up in
 * typeMapping. Positions outside the data range, and view types missing from the mapping, are left
 * to HeaderFooterAdapter.
 */
package com.dordevo.trade.bond.market

import adapter.HeaderFooterAdapter
import android.content.Context
import android.util.SparseIntArray
import android.view.View

abstract class MultiRecyclerAdapter<T : MultiItem> @JvmOverloads constructor(
    private val context: Context,
    headerView: View? = null,
    data: List<T>?,
    val typeMapping: SparseIntArray
) : HeaderFooterAdapter<T>(context, headerView) {

    init {
        // Null data leaves the adapter's contents unset instead of failing.
        data?.let { setData(it) }
    }

    protected fun getContext(): Context = context

    override fun getDefaultViewType(position: Int): Int {
        return if (position in 0 until dataSize) {
            val item = data[position]
            if (item != null) {
                item.getItemType()
            } else {
                // fallback view type for a missing item
                257
            }
        } else {
            super.getDefaultViewType(position)
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        // indexOfKey is checked first because SparseIntArray.get returns 0 for an absent key,
        // which would otherwise be used as a layout.
        return if (typeMapping.indexOfKey(viewType) >= 0) {
            typeMapping.get(viewType)
        } else {
            super.getItemLayoutId(viewType)
        }
    }
}
