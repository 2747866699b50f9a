/*
 * Holds client-wide HTTP settings: a 10-second default timeout and proxy permission.
 */
package com.hs.kmp.baselib.net.config

data class HSHttpConfig(
    val timeoutMillis: Long = 10000L,
    val allowUseProxy: Boolean = true
)
