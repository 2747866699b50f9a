/*
 * Holds static helpers for converting between dp and px, padding a view for window insets, and
 * capping a number's printed digits. dp2px and px2Dp both read the display density through
 * getDensity and round to the nearest integer by adding 0.5 before truncating.
 */
package com.dordevo.hs_design_token.utils

import android.content.Context
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.JvmStatic
import kotlin.math.log10

object DTHelper {
    @JvmStatic
    fun dp2px(context: Context, value: Int): Int {
        val scale = getDensity(context)
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (value * scale + 0.5f).toInt()
    }

    fun adapterNavBar(view: View){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // api 低于 35 不需要适配 navigation bar
            return
        }
        // From API 35 onward, sets left, right and bottom padding to the system-bar insets and top
        // padding to 0, replacing any earlier padding; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
    }

    fun countDigits(number: Int): Int {
        // Zero and negative numbers count as 0 digits; for example, 1000 gives log10 = 3.0, so 4
        // digits.
        if (number <= 0) return 0
        return log10(number.toDouble()).toInt() + 1
    }

    fun formatNumberToLimitedDigits(number: Int, maxDigits: Int): String {
        // Example: 1234 with maxDigits 3 gives "999+"; numbers ≤ 0 count as 0 digits and are
        // printed as they are.
        return if (countDigits(number) > maxDigits) {
            val maxNumber = buildString {
                for (i in 1..maxDigits) {
                    append("9")
                }
                append("+")
            }
            maxNumber
        } else {
            number.toString()
        }
    }

    fun getDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    fun px2Dp(context: Context, value: Int): Int {
        val density = getDensity(context)
        return ((value / density) + 0.5f).toInt()
    }
}
