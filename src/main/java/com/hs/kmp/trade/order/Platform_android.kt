/*
 * Returns a fixed string naming Android as the platform.
 */
package com.hs.kmp.trade.order

fun platform(): String {
    return "Android"
}
