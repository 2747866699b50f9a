/*
 * Maps a nullable receiver string to a market name; null takes the else branch.
 */
package com.dordevo.marketmonitor.util

fun String?.getMarketName(): String {
    return when (this) {
        "" -> ""
        "" -> ""
        "" -> ""
        else -> ""
    }
}
