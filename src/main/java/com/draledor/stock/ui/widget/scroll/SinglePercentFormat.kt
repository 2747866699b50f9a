/*
 * Shows the row field named by the column title as a percentage with two decimals, adding a
 * leading plus for positive values, then calls setTargetTextColor. Non-TextView targets are
 * skipped, and headers use the empty default.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.StringUtils2

open class SinglePercentFormat : IFormat {

    private fun formatPercent(
        value: String?,
        keepLength: Int = 2,
        defaultValue: String = "--"
    ): String {
        if (value.isNullOrEmpty()) return defaultValue
        val number = StringUtils2.parseFloatOrZero(value)
        val result = String.format("%." + keepLength + "f", number)
        // Examples: "1.234" gives "+1.23%", "-0.5" gives "-0.50%", "0" gives "0.00%" with no sign,
        // and null or empty gives "--".
        return if (number > 0) {
            "+$result%"
        } else "$result%"
    }

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView){
            return
        }

        val fieldValue = ReflectUtils.getFieldValue(info.title, obj)
        ( target as TextView).text = formatPercent(if (fieldValue is String) fieldValue else null)
        setTargetTextColor(target, info, obj)
    }

    override fun formatHead(view: View, info: ScrollConfig) = defaultFormatHead(view, info)
}
