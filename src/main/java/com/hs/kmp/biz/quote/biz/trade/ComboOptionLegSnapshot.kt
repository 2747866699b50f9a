/*
 * Serializable combo leg whose ratio and direction are kept as strings; option defaults to true
 * when it is absent.
 */
package com.hs.kmp.biz.quote.biz.trade

import kotlinx.serialization.Serializable

@Serializable
data class ComboOptionLegSnapshot(
    val securityCode: String,
    val datatype: String,
    val ratio: String,
    val direction: String,
    val option: Boolean = true
)
