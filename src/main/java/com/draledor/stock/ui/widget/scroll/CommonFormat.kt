/*
 * Writes the String field named by info.title, read reflectively from obj, into a TextView. It
 * shows "--" in info.endColor when that field is missing, not a String, or empty. Other values get
 * their color from setTargetTextColor, and non-TextView targets are left unchanged.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.ResourceUtils

class CommonFormat : IFormat {
    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target is TextView) {
            val result = ReflectUtils.getFieldValue(info.title, obj)
            val value = if (result is String) result else null
            if (value.isNullOrEmpty()) {
                target.text = "--"
                target.setTextColor(ResourceUtils.getColor(info.endColor))
            } else {
                target.text = value
                setTargetTextColor(target, info, obj)
            }
        }
    }
}
