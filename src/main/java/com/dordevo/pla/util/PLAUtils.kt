/*
 * Formats balance points for display, each rounded to two decimals.
 */
package com.dordevo.pla.util

import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.dordevo.pla.bean.ZeroData

object PLAUtils {

    private fun formatZero(point: ZeroData): CharSequence = roundToTwoDecimals(point.zero.toString()) ?: ""

    fun getShowBalance(list: ArrayList<ZeroData>?): String {
        if (list.isNullOrEmpty()) {
            return ""
        }
        // Exactly two points show as both joined by "/"; any other count shows only the last.
        return when {
            list.size == 2 -> list.map { it }.joinToString("/") { formatZero(it) }
            else -> list.takeLast(1).map { it }.joinToString("/") { formatZero(it) }
        }
    }

}
