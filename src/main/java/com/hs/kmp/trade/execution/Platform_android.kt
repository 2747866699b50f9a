package com.hs.kmp.trade.execution

/**
 * The Android platform name; it always returns "Android".
 */
fun platform(): String = "Android"
