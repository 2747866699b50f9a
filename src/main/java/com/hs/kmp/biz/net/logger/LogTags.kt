/*
 * Serializable wrapper that holds a list of LogTag values under the field data.
 */
package com.hs.kmp.biz.net.logger

import kotlinx.serialization.Serializable

@Serializable
data class LogTags(
    val data: List<LogTag>
)
