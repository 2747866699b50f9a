/*
 * Serializable message body wrapping a LogText; its type defaults to "text".
 */
package com.hs.kmp.biz.net.logger

import kotlinx.serialization.Serializable

@Serializable
data class LogBody(
    val type: String = "text",
    val text: LogText
)
