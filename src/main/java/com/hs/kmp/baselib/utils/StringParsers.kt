package com.hs.kmp.baselib.utils

/**
 * Lenient parsing of numbers given as text: blank, null or malformed text gives zero.
 */
object StringParsers {
    fun toDouble(str: String?): Double = str?.trim()?.toDoubleOrNull() ?: 0.0
    fun toLong(str: String?): Long = str?.trim()?.toLongOrNull() ?: 0L
    fun toInt(str: String?): Int = str?.trim()?.toIntOrNull() ?: 0
}
