/*
 * Formats a change-percent column: it reads the field named by info.title by reflection, renders
 * it with two decimals and a percent sign, and colours the text. A value that is not a String
 * becomes null and is shown as "--".
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * 涨跌幅
 */
open class PercentFormat : IFormat {
    override fun format(data: Any?, target: View, info: ScrollConfig) {
        if (target is TextView) {
            val ob = ReflectUtils.getFieldValue(info.title, data)
            val format = ob as? String
            target.setText(stringWithPercent(format, 2))
            setTargetTextColor(target, info, data)
        }
    }

    // 格式化成百分号
    fun stringWithPercent(value: String?, decimalDigits: Int): String {
        // Blank input gives "--" instead of a number.
        if (TextFormatUtils.isBlank(value)) {
            return "--"
        } else {
            // Text that cannot be parsed becomes 0 here, so it shows as "0.00%" when decimalDigits
            // is 2.
            val number: Double = TextFormatUtils.parseDoubleOrZero(value)
            // Uses the default locale, e.g. "-0.5" with decimalDigits = 2 gives "-0.50%".
            val formatted = String.format("%." + decimalDigits + "f", number)
            return "$formatted%"
        }
    }
}
