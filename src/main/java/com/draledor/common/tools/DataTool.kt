/*
 * Parses colors and strings, falling back to a default for null, empty or unparseable input.
 */
package com.draledor.common.tools

import android.graphics.Color
import android.text.TextUtils

object DataTool {

    @JvmOverloads
    fun checkColor(color: String?, defaultColor: String): Int {
        try {
            return Color.parseColor(color)
        } catch (e: Exception) {
            // defaultColor must itself be a valid color string; otherwise this parse throws out of
            // the method.
            return Color.parseColor(defaultColor)
        }
    }

    @JvmOverloads
    fun checkString(source: String?, defaultStr: String = ""): String {
        if (TextUtils.isEmpty(source)) {
            return defaultStr
        }
        return source!!
    }
}
