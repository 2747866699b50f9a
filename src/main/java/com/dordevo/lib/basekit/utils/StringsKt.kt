/*
 * Provides null-tolerant string helpers: flags are encoded as "1"/"0", and blank input or bad
 * bounds give an empty string.
 */
package com.dordevo.lib.basekit.utils

fun String?.isEnabled() = "1" == this

fun Boolean?.enableString() = if (this == true) "1" else "0"

fun String?.replace(oldValue: String, newValue: String): String? {
    return if (this.isNullOrBlank()) "" else StringUtils.replaceIfPresent(this, oldValue, newValue)
}

fun String?.sub(start: Int, end: Int): String {
    return if (this.isNullOrBlank() || start < 0 || end < 0 || end > this.length || end <= start) ""
    else this.substring(start, end)
}
