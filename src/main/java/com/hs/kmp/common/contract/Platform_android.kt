/*
 * Reports the running platform as a fixed name, "Android".
 */
package com.hs.kmp.common.contract

fun platform(): String = "Android"
