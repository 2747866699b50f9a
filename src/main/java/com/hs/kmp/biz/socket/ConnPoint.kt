package com.hs.kmp.biz.socket

/**
 * Equality compares host, port and info together.
 */
data class ConnPoint(
    val host: String,
    val port: Int,
    val info: String,
)
