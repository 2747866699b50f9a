@file:JvmName("StockExtNoticeKt")

package com.dordevo.trade.account.assetinfo.bean

import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toFormatStr
import java.util.Locale

// Reformats a yyyyMMddHHmmss timestamp as yyyy-MM-dd, or returns defVal when it can't be parsed
internal fun String?.formatDate(defVal: String): String {
    // Locale is fixed so the output does not change with the device language.
    val locale = Locale.CHINA
    val date = this.parseDate("yyyyMMddHHmmss") ?: return defVal
    return date.toFormatStr("yyyy-MM-dd", locale)
}

@JvmName("formatDateOf")
internal fun formatDate(src: String?, defVal: String): String = src.formatDate(defVal)

fun getMarket(exchangeType: String?): String {
    // Only the exact string "v,t" maps to "4". A lone "v" or "t" falls through to "".
    return when (exchangeType) {
        "K" -> "1"
        "P" -> "2"
        "v,t" -> "4"
        else -> ""
    }
}
