package com.dordevo.stock.watchlist.new_.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dordevo.stock.bean.QuotesSnapshot

/**
 * Rows of the watchlist list: a row is the same stock when code and data type match, and it is
 * redrawn when its name, status or shown quote (last price, change, change rate) differ.
 */
class WatchlistItemCallback : DiffUtil.ItemCallback<QuotesSnapshot>() {
    override fun areItemsTheSame(oldItem: QuotesSnapshot, newItem: QuotesSnapshot): Boolean =
        oldItem.securityCode == newItem.securityCode && oldItem.dataType == newItem.dataType

    override fun areContentsTheSame(oldItem: QuotesSnapshot, newItem: QuotesSnapshot): Boolean =
        oldItem.name == newItem.name && oldItem.status == newItem.status &&
            oldItem.lastPrice == newItem.lastPrice && oldItem.highAndLow == newItem.highAndLow &&
            oldItem.highAndLowLimited == newItem.highAndLowLimited
}
