/*
 * Serializable result whose success flag stays null when absent from input.
 */
package com.hs.kmp.biz.net.logger

import kotlinx.serialization.Serializable

@Serializable
data class LogResult(
    private var success: Boolean? = null
)
