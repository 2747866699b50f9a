/*
 * Provides a rounding dp-to-pixel conversion and sets up the tag grid. The grid has four columns,
 * 8dp spacing, a fixed size, no item animator and nested scrolling turned off.
 */
@file:JvmName("OptionFilterTagAdapterKt")

package com.draledor.stock.ui.market.optionchain.changed

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal fun Int.dpToPx(context: Context): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 44dp at density 2.75
    // gives 121.5, which truncates to 121.
    return (this * context.resources.displayMetrics.density + 0.5f).toInt()
}

internal fun RecyclerView.setupOptionFilterTagGrid(adapter: OptionFilterTagAdapter) {
    layoutManager = GridLayoutManager(context, 4)
    addItemDecoration(OptionFilterTagSpacingDecoration(spanCount = 4, spacingPx = 8.dpToPx(context)))
    setHasFixedSize(true)
    isNestedScrollingEnabled = false
    // With no animator, the change notifications from a selection redraw the rows at once, with no
    // change animation.
    itemAnimator = null
    this.adapter = adapter
}
