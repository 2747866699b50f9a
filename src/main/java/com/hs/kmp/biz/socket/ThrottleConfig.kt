/*
 * Holds a key, a buffering mode and a flush interval that defaults to 50.
 */
package com.hs.kmp.biz.socket

data class ThrottleConfig(
    val key: String,
    val dataHandleType: DataHandleType,
    val interval: Long = 50L
)
