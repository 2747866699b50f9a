/*
 * Holds one quick-access entry as a serializable record in which every field is an optional
 * string.
 */
package com.hs.kmp.biz.quickaccess

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when any key is missing from the input.
 */
@Serializable
data class QuickAccessItem(
    val type: String? = null,
    val redirectType: String? = null,
    val redirectUrl: String? = null,
    val redirectValue: String? = null,
    val code: String? = null,
    val name: String? = null,
    val content: String? = null,
    val icon: String? = null,
    val iconNight: String? = null,
)
