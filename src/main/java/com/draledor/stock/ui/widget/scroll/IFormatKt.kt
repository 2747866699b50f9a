/*
 * Shared helpers for scroll cells: picking a text color from a reference field, stripping text
 * down to its numeric characters, and formatting a string as a signed percentage.
 */
@file:JvmName("IFormatKt")

package com.draledor.stock.ui.widget.scroll

import android.text.TextUtils
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.RiseFallTextView
import java.util.regex.Pattern

fun setTargetTextColor(target: TextView, info: ScrollConfig, obj: Any?) {
    // A RiseFallTextView with a subtitle field is colored by that field's numeric text, using "0"
    // when the field is missing. Other views use endColor.
    if (target is RiseFallTextView && !info.subtitle.isNullOrEmpty()) {
        val tempString = ReflectUtils.getFieldValue(info.subtitle ?: "", obj)
        var subtitle = if (tempString is String) tempString else null
        target.setTextColorByRefer(stripNonNumeric(subtitle, "0"))
    } else {
        target.setTextColor(ResourceUtils.getColor(info.endColor))
    }
}

// 正则匹配保留数字、负号和小数点
fun stripNonNumeric(target: CharSequence?, def: String?): String? {
    return try {
        // Null or empty input returns def, but text with no digits, like "abc", returns an empty
        // string; "+1.5%" becomes "1.5".
        if (TextUtils.isEmpty(target) || target == null) return def
        val matcher = Pattern.compile("[^0-9-.]").matcher(target)
        matcher.replaceAll("")
    } catch (e: Exception) {
        def
    }
}

fun String?.singleWithPercent(
    keepLength: Int = 2, defaultValue: String = "--"
): String {
    // Unparseable text counts as 0; e.g. "2" gives "+2.00%", "-1" gives "-1.00%", and "--" stays
    // "--".
    if (this.isNullOrEmpty() || (defaultValue == this)) return defaultValue
    val sourceFloat = StringUtils2.parseFloatOrZero(this)
    var formatSource = String.format("%.${keepLength}f", sourceFloat)
    if (sourceFloat > 0) formatSource = "+$formatSource"
    return "$formatSource%"
}
