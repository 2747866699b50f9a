package com.hs.kmp.common.contract

/**
 * Android actual for this package's expect; always returns the fixed "Android" label.
 */
actual fun platform(): String = "Android"
