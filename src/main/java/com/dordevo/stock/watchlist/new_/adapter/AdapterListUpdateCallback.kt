/*
 * Passes list update events to the adapter, shifting every position by one when the adapter has a
 * header view. This turns an index in the data into a position in the adapter.
 */
package com.dordevo.stock.watchlist.new_.adapter

import androidx.recyclerview.widget.ListUpdateCallback

class AdapterListUpdateCallback(val mAdapter: WatchlistRecyclerAdapter) : ListUpdateCallback {

    /**
     * Example: with a header, data index 0 becomes adapter position 1. Without one, positions pass
     * through unchanged; counts are never shifted.
     */
    private fun getRealPosition(position: Int): Int {
        return if (mAdapter.getHeaderView() != null) position + 1 else position
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        var position = position
        position = getRealPosition(position)
        mAdapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        var position = position
        position = getRealPosition(position)
        mAdapter.notifyItemRangeInserted(position, count)
    }

    /**
     * Both ends are shifted, so a move from 0 to 2 becomes 1 to 3 when there is a header.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {
        var fromPosition = fromPosition
        var toPosition = toPosition
        fromPosition = getRealPosition(fromPosition)
        toPosition = getRealPosition(toPosition)
        mAdapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRemoved(position: Int, count: Int) {
        var position = position
        position = getRealPosition(position)
        mAdapter.notifyItemRangeRemoved(position, count)
    }
}
