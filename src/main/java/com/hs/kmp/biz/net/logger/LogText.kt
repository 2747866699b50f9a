/*
 * Serializable wrapper that carries a single string under the field text.
 */
package com.hs.kmp.biz.net.logger

import kotlinx.serialization.Serializable

@Serializable
data class LogText(
    val text: String
)
