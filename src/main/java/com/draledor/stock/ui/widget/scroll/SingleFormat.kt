package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.StringUtils2

/**
 * Shows the field's text through signedOrFallback, with "--" for null or non-String values, then
 * sets the text color from the row object.
 */
open class SingleFormat : IFormat {
    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView){
            return
        }

        val fieldValue = ReflectUtils.getFieldValue(info.title, obj)
        ( target as TextView).text = StringUtils2.withSignOrFallback(if (fieldValue is String) fieldValue else null,"--")
        setTargetTextColor(target, info, obj)
    }

    override fun formatHead(view: View, info: ScrollConfig) = defaultFormatHead(view, info)
}
