/*
 * In-memory list behind the header provider. Single add and delete go straight to the list. Delete
 * matches by sortKey equality. dispatch replaces the whole content, but only when the update is
 * non-null and non-empty.
 */
package com.draledor.stock.ui.watchlist.header

import com.draledor.common.tools.CollectionUtils2

class WatchlistHeaderResp : StockHeaderListener {
    private val items = mutableListOf<HeaderPrefBean>()
    fun applyUpdate(update: List<HeaderPrefBean>?) {
        update?.let { cards ->
            if (cards.isEmpty().not()) {
                CollectionUtils2.listsEqual(cards, items)
                // Copying before clear keeps the data intact when the caller passes this same list
                // back in.
                val snapshot = cards.toList()
                items.clear()
                items.addAll(snapshot)
            }
        }
    }

    override fun add(prefBean: HeaderPrefBean) {
        items.add(prefBean)
    }

    override fun delete(prefBean: HeaderPrefBean) {
        items.remove(prefBean)
    }

    override fun dispatch(updates: List<HeaderPrefBean>) {
        applyUpdate(updates)
    }

    override val all: List<HeaderPrefBean>
        get() = items

    companion object
}
