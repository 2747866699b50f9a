/*
 * Supplies a shared RecyclerView view pool, or null when there is none to share.
 */
package com.dordevo.feed.base

import androidx.recyclerview.widget.RecyclerView

interface RecycledPoolProvider {
    fun getCommonRecycledPool(): RecyclerView.RecycledViewPool?
}
