/*
 * Formats an average-price string for display by parsing it to a float and applying averageFormat
 * for the dataType, falling back to the default when the string is null or empty.
 */
package com.draledor.stock.ui.utils

import android.text.TextUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.kChart.utils.averageFormat

class CalculateUtils {
    companion object {
        /**
         * 均价字符串不为空时格式化均价，否则返回默认值
         */
        fun getAveragePrice(averagePriceString: String?, dataType: Int, default: String = ""): String {
            return if (!TextUtils.isEmpty(averagePriceString)) {
                StringUtils2.parseFloatOrZero(averagePriceString).averageFormat(dataType)
            } else {
                default
            }
        }
    }
}
