/*
 * Maps a code's StockCodeUtils market category to a display title, empty for unknown categories.
 */
package com.draledor.stock.ext

import com.draledor.common.tools.StockCodeUtils

fun Int.getTittle(): String {
    return when (StockCodeUtils.marketCategory(this)) {
        10000 -> return "港股"
        30000 -> return "沪深"
        20000 -> return "美股"
        else -> ""
    }
}
