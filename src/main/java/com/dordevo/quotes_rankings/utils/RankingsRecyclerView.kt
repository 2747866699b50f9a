/*
 * HsRecyclerView subclass that disables nested scrolling on creation, so its scrolling is not
 * passed to a nested scrolling parent.
 */
package com.dordevo.quotes_rankings.utils

import android.content.Context
import android.util.AttributeSet
import com.draledor.controls.recycler.HsRecyclerView

class RankingsRecyclerView(context: Context, attrs: AttributeSet) :
    HsRecyclerView(context, attrs) {
    init {
        isNestedScrollingEnabled = false
    }
}
