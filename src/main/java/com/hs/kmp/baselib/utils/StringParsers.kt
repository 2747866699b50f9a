package com.hs.kmp.baselib.utils

/**
 * Lenient parsing of numbers given as text: blank, null or malformed text gives zero.
 */
object StringParsers {
    fun toDouble(str: String?): Double = str?.trim()?.toDoubleOrNull() ?: 0.0
    fun toLong(str: String?): Long = str?.trim()?.toLongOrNull() ?: 0L
    fun toInt(str: String?): Int = str?.trim()?.toIntOrNull() ?: 0

    // The same parsers under the names other callers give them.
    fun parseDouble(str: String?): Double = toDouble(str)
    fun parseLong(str: String?): Long = toLong(str)
    fun parseInt(str: String?): Int = toInt(str)
    fun toIntSafe(str: String?): Int = toInt(str)
    fun toFloat(str: String?): Float = str?.trim()?.toFloatOrNull() ?: 0f
}
