package com.hs.kmp.trade.account

/**
 * Android side of the platform() declaration; always returns this fixed name.
 */
actual fun platform(): String {
    return "Android"
}
