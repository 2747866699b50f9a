/*
 * Binds a list of strings to a spinner-like widget. The closed view shows the item with appendEnd
 * added. Each dropdown row is inflated new and colored by whether its position equals
 * selectedIndex.
 */
package com.dordevo.trade.placeorder.main.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ItemViewHolder
import adapter.SimpleListAdapter
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils

class DropDownAdapter @JvmOverloads constructor(
    context: Context,
    data: List<String>?,
    layoutResId: Int = R.layout.trans_stocktype_item
    ) : SimpleListAdapter<String>(context, data, layoutResId) {


    var context: Context
    var appendEnd: String
    private var selectedIndex: Int = -1

    init {
        this.context = context
        appendEnd = ""
    }

    private fun bindItemText(position: Int, tv: TextView?, item: String?) {
        tv ?: return
        tv.text = item
        // A row gets the accent color only when its position equals selectedIndex, which starts at
        // -1, so no row matches at first.
        val selected = selectedIndex == position
        val color = if (selected) R.color.hs_accent else R.color.hs_text_primary
        tv.setTextColor(ResourceUtils.getColor(color))
    }

    override fun convert(helper: ItemViewHolder?, item: String) {
        val textView = helper?.itemView as TextView
        // Position -2 never equals selectedIndex, so the closed view always keeps the primary text
        // color.
        bindItemText(-2, textView, item)
        // Overwrites the text set just above to add appendEnd; with the empty default the text
        // stays the same.
        textView.text = item +appendEnd
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call, and convertView is ignored.
        val view = View.inflate(context, R.layout.trans_type_drop_item, null)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        val item = getItem(position)
        bindItemText(position, textView, item)

        // 最后一个隐藏分割线
        if (position == count - 1) {
            view.findViewById<View>(R.id.divider).visibility = View.GONE
        } else {
            // With three items, rows 0 and 1 show a divider and row 2 hides it.
            view.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        }

        return view
    }
}
