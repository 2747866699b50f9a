/*
 * Serializable record that bundles a timestamp, service identity, endpoint, body and tags.
 */
package com.hs.kmp.biz.net.logger

import kotlinx.serialization.Serializable

/**
 * With default Json settings, a layer equal to its GENERAL default is left out of the encoded
 * output.
 */
@Serializable
data class MonitoringLogEntry(
    val timestamp: Long,
    val service: String,
    val serviceInstance: String,
    val endpoint: String,
    val body: LogBody,
    val tags: LogTags,
    val layer: String = "GENERAL"
)
