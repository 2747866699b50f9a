/*
 * Names the platform as the fixed string "Android".
 */
package com.hs.kmp.trade.account

fun platform(): String {
    return "Android"
}
