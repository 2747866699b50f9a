package com.hs.kmp.baselib.utils

/**
 * Null or unparsable text gives zero, so a zero result does not prove the input was "0".
 */
fun String?.toDouble(): Double {
    return this?.toDoubleOrNull() ?: 0.0
}

fun String?.toFloat(): Float {
    return this?.toFloatOrNull() ?: 0f
}

fun String?.toInt(): Int {
    return this?.toIntOrNull() ?: 0
}

fun String?.toLong(): Long {
    return this?.toLongOrNull() ?: 0L
}
