/*
 * Returns the fixed platform name for the analysis package on Android.
 */
package com.hs.kmp.trade.analysis

fun platform(): String {
    return "Android"
}
