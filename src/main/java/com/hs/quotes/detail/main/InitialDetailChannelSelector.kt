/*
 * Chooses the starting detail tab: first the visible channel whose name starts with a non-blank
 * requestedTab, then the channel named like current, then the first visible channel, then the
 * first channel; null only for an empty list.
 */
package com.hs.quotes.detail.main

import com.hs.quotes.detail.main.bean.StockDetailChannel

object InitialDetailChannelSelector {

    fun select(
        channels: List<StockDetailChannel>,
        requestedTab: String?,
        current: StockDetailChannel?,
    ): StockDetailChannel? {
        if (!requestedTab.isNullOrBlank()) {
            channels.firstOrNull { it.name.startsWith(requestedTab) && it.show == 1 }?.let {
                return it
            }
        }

        current?.let { previous ->
            channels.firstOrNull { it.name == previous.name }?.let { return it }
        }

        return channels.firstOrNull { it.show == 1 } ?: channels.firstOrNull()
    }
}
