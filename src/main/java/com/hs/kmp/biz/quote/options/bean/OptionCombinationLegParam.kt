/*
 * Checks one combination leg: isValid answers yes or no, and validationError names the first
 * failing check, or returns null when every check passes.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Parameters of one leg of an option combination.
 */
@Serializable
data class OptionCombinationLegParam(
    val securityCode: String,
    val dataType: String,
    val ratio: Int,
    val direction: String,
) : QuoteBean {
    fun isValid(): Boolean = securityCode.isNotBlank() &&
        dataType.isNotBlank() &&
        ratio > 0 &&
        direction in DIRECTIONS

    /**
     * Checks follow isValid's order, so a blank securityCode with ratio 0 reports only the
     * securityCode message.
     */
    fun validationError(): String? = when {
        securityCode.isBlank() -> "securityCode is required"
        dataType.isBlank() -> "dataType is required"
        ratio <= 0 -> "ratio must be a positive integer"
        direction !in DIRECTIONS -> "direction must be B or S"
        else -> null
    }

    companion object {
        val DIRECTIONS: Set<String> = setOf("B", "S")
    }
}
