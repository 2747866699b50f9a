package com.dordevo.analysis.gray.widget

import androidx.recyclerview.widget.DiffUtil

/**
 * Distribution rows are the same item when their keys match, and unchanged when all their values
 * match.
 */
internal class ItemDiffCallback : DiffUtil.ItemCallback<DistributionShowStyle>() {
    override fun areItemsTheSame(oldItem: DistributionShowStyle, newItem: DistributionShowStyle) = oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: DistributionShowStyle, newItem: DistributionShowStyle) = oldItem == newItem
}
