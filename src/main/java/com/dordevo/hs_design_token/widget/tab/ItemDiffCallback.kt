package com.dordevo.hs_design_token.widget.tab

import androidx.recyclerview.widget.DiffUtil

/**
 * Tabs are the same item when their keys match; their contents when tab and states match.
 */
class ItemDiffCallback : DiffUtil.ItemCallback<TabWrapper>() {
    override fun areItemsTheSame(oldItem: TabWrapper, newItem: TabWrapper): Boolean =
        oldItem.tab.key == newItem.tab.key

    override fun areContentsTheSame(oldItem: TabWrapper, newItem: TabWrapper): Boolean =
        oldItem == newItem
}
