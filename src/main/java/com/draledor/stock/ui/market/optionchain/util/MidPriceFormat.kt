/*
 * Fills the mid-price cell. It shows "--" unless both the bid field and the ask field, read by
 * reflection, are non-empty. The value shown comes from the field named by info.title and is not
 * computed from bid and ask.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.scroll.defaultFormatHead
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

class MidPriceFormat(val bidTag: String, val askTag: String) : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView) return
        var bid = ReflectUtils.getFieldValue(bidTag, obj) as? String
        var ask = ReflectUtils.getFieldValue(askTag, obj) as? String

        // Example: bid "1.20" with an empty ask shows "--" whatever the title field holds.
        if ((TextUtils.isEmpty(bid) || TextUtils.isEmpty(ask))) {
            target.text = "--"
        } else {
            // orDoubleDash handles the case where the title field is missing or not a String.
            target.text =
                    TextFormatUtils.orDoubleDash(ReflectUtils.getFieldValue(info.title, obj) as? String)
        }


    }

    /**
     * The header uses the shared default formatting.
     */
    override fun formatHead(view: View, info: ScrollConfig) {
        defaultFormatHead(view, info)
    }
}
