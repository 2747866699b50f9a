/*
 * Serializable key/value string pair; both fields are required when decoding.
 */
package com.hs.kmp.biz.net.logger

import kotlinx.serialization.Serializable

@Serializable
data class LogTag(
    val key: String,
    val value: String
)
