/*
 * Gives the stock capability package its own constant platform name, "Android".
 */
package com.hs.kmp.core.capability.stock

fun platform(): String = "Android"
