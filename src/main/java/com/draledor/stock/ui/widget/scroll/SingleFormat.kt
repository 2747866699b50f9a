/*
 * Writes the row field named by the column title to a TextView through
 * TextFormatUtils.signedOrFallback with "--" as the fallback argument, passing a non-String field
 * as null, then calls setTargetTextColor; non-TextView targets are skipped and headers use the
 * empty default.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.TextFormatUtils

open class SingleFormat : IFormat {
    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView){
            return
        }

        val fieldValue = ReflectUtils.getFieldValue(info.title, obj)
        ( target as TextView).text = TextFormatUtils.signedOrFallback(if (fieldValue is String) fieldValue else null,"--")
        setTargetTextColor(target, info, obj)
    }

    override fun formatHead(view: View, info: ScrollConfig) = defaultFormatHead(view, info)
}
