/*
 * Reads the row field named by the column title, formats it with formatCompactSigned followed by
 * getDefault, and writes it to a TextView. A non-String field goes in as null, non-TextView
 * targets are skipped, and headers use the empty default.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.getDefault

class Template5 : IFormat {
    override fun format(data: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView) {
            return
        }
        val fieldValue = ReflectUtils.getFieldValue(info.title, data)
        val string = if (fieldValue is String) fieldValue else null
        val text = string.formatCompactSigned().getDefault()
        target.text = text
    }

    override fun formatHead(view: View, info: ScrollConfig) = defaultFormatHead(view, info)
}
