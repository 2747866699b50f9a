/*
 * Formatting contract for scroll columns. format fills a row cell and does nothing by default.
 * formatHead draws a header cell with its title, sort click handler and sort arrow.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.draledor.common.tools.ResourceUtils

interface IFormat{
    fun format(obj: Any?, target: View, info: ScrollConfig) {}
    fun formatHead(target: View, info: ScrollConfig) {
        val text = target as TextView
        val colorMapListScroll = ResourceUtils.getColor(info.endColor)
        // Titles containing 涨跌额 or 涨跌幅 drop the 涨跌 part, e.g. 涨跌幅 becomes 幅. target must be a
        // TextView, or the cast throws.
        if (info.title.contains("涨跌额")) {
            text.text = info.title.replace("涨跌", "")
        } else if (info.title.contains("涨跌幅"))
            text.text = info.title.replace("涨跌", "")
        else text.text = info.title
        info.onOrderClickListener?.let { listener ->
            target.setOnClickListener {
                listener.onOrderListener(info.title, info.sortable, info.route)
            }
        }
        // A null sortable clears the arrow. true draws the descending icon and false the ascending
        // one, both tinted with endColor.
        if (info.sortable == null) {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else if (info.sortable!!) {
            text.setCompoundDrawablesWithIntrinsicBounds(null,null, ScrollConfig.desc(text.context,colorMapListScroll), null)
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, ScrollConfig.asc(text.context,colorMapListScroll), null)
        }
    }

}
