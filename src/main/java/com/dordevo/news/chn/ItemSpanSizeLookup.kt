package com.dordevo.news.chn

import androidx.recyclerview.widget.GridLayoutManager

// View types 1 and 3 take a single column, all others the full row of four
internal class ItemSpanSizeLookup(private val adapter: EditChannelAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // A span of 1 fits four items per row, while 4 gives the item the whole row.
        return if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3) 1 else 4
    }

}
