/*
 * Binds each PickIndexEntry to an item_filter_index row, showing its display name.
 */
package com.dordevo.quotes_rankings

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.view.View
import android.widget.TextView
import com.dordevo.screener.bean.PickIndexEntry
import com.draledor.stock.ext.setVisible

class IndexAdapter(val context: Context) : HeaderFooterAdapter<PickIndexEntry>(context, R.layout.item_filter_index) {

    override fun convert(helper: ItemViewHolder, item: PickIndexEntry) {
        val nameView = helper.findView<TextView>(R.id.index_name)
        nameView.text = item.getIndexShowName(true)

        val viewCheck = helper.findView<View>(R.id.divider)
        // Hides the divider only on the row at position dataSize - 1, so the last data item has no
        // line under it.
        viewCheck.setVisible(helper.position != dataSize - 1)
    }
}
