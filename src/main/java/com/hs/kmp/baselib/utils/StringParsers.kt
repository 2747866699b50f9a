package com.hs.kmp.baselib.utils

/**
 * Lenient parsing of numbers given as text: blank, null or malformed text gives zero.
 */
object StringParsers {
    fun toDouble(str: String?): Double = str?.trim()?.toDoubleOrNull() ?: 0.0
}
