package com.hs.kmp.trade.execution

/**
 * This is the Android actual for the common platform() declaration and always returns "Android".
 */
actual fun platform(): String = "Android"
