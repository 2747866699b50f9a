/*
 * Strips a known market suffix from a stock code: stripStockSuffix finds the first listed suffix
 * the text ends with and hands it to removeCodeSuffix, which cuts at the last dot, so "0700.HK"
 * becomes "0700".
 */
package com.hs.kmp.baselib.utils

private val stockSuffixes = listOf(".SA", ".HK", ".MY")

fun CharSequence?.stripStockSuffix(ignoreCase: Boolean = false): CharSequence? {
    if (isNullOrEmpty()) {
        return this
    }
    val suf = stockSuffixes.find { this.endsWith(it, ignoreCase) } ?: return this
    return this.removeCodeSuffix(suf, ignoreCase)
}

fun CharSequence?.removeCodeSuffix(suffix: String, ignoreCase: Boolean): CharSequence? {
    var string = this
    if (!string.isNullOrEmpty() && string.endsWith(suffix, ignoreCase)) {
        val pos = string.lastIndexOf(".")
        if (pos != -1) {
            string = string.subSequence(0, pos).toString()
        }
    }
    return string
}
