/*
 * Formats a numeric string with two decimals in the default locale, or gives "--" when the input
 * is null.
 */
package com.dordevo.pla.util

import com.draledor.common.tools.StringUtils2

class StringFormat {

    companion object {
        fun format2Point(value: String?): String {
            if (value == null) return "--"
            return String.format("%.2f", StringUtils2.parseFloatOrZero(value))
        }
    }
}
