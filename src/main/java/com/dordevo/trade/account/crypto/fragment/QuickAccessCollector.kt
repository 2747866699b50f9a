/*
 * Takes each emitted quick-access item list, resizes the fragment's menu grid to fit the item
 * count, then passes the list to menuAdapter.
 */
package com.dordevo.trade.account.crypto.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.hs.kmp.biz.quickaccess.QuickAccessItem
import kotlinx.coroutines.flow.FlowCollector

internal class QuickAccessCollector(
    private val fragment: CryptoAccountHomeFragment
) : FlowCollector<List<QuickAccessItem>> {
    override suspend fun emit(value: List<QuickAccessItem>) {
        // One column per item up to five; an empty list keeps five columns
        val spanCount = if (value.size <= 5 && value.isNotEmpty()) value.size else 5
        // A new GridLayoutManager is installed on every emission. For example, three items give
        // three columns, and eight items give five columns spread over two rows.
        fragment.binding.recyclerViewMenu.layoutManager =
            GridLayoutManager(fragment.context, spanCount)
        // The list reaches the adapter only after the layout manager has been replaced.
        fragment.menuAdapter.setNewData(value)
    }
}
