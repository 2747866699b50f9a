/*
 * A `LinearLayoutManager` whose adjacent-item prefetch swallows any exception from the base
 * implementation. A failed prefetch keeps whatever positions were registered before the throw and
 * never reaches RecyclerView's caller.
 */
package com.dordevo.search.hot

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HotLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context) {}

    override fun collectAdjacentPrefetchPositions(
        dx: Int, dy: Int,
        state: RecyclerView.State,
        layoutPrefetchRegistry: LayoutPrefetchRegistry
    ) {
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry)
        } catch (e: Exception) {
            // 啥都不用处理
        }
    }
}
