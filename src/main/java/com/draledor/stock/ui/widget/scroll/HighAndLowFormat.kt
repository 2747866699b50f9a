/*
 * Renders a reflectively read String field as a signed percentage in a TextView, then colors it
 * through setTargetTextColor.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.StringUtils2

/**
* 四舍五入
*/
open class HighAndLowFormat : SinglePercentFormat() {

    private fun formatPercent(source: String?, keepLength: Int = 2, default: String = "--"): String {
        // An empty value, or one already equal to the default, is returned as the default, so "--"
        // stays "--".
        if (source.isNullOrEmpty() || (default == source)) return default
        val sourceFloat = StringUtils2.parseFloatOrZero(source)
        // Unparseable text becomes 0 via parseFloatOrZero; e.g. "1.234" gives "+1.23%", "-0.5"
        // gives "-0.50%" and "0" gives "0.00%" with no sign.
        var formatSource = String.format("%.${keepLength}f", sourceFloat)
        if (sourceFloat > 0) formatSource = "+$formatSource"
        return "$formatSource%"
    }

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target is TextView) {
            val result = ReflectUtils.getFieldValue(info.title, obj)
            val value = if (result is String) result else null
            target.text = formatPercent(value)
            setTargetTextColor(target, info, obj)
        }
    }
}
