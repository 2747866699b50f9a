/*
 * Holds one search result as an immutable, serializable record of optional strings that can be
 * passed wherever a QuoteBean is expected.
 */
package com.hs.kmp.bizsearch.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input with missing keys.
 */
@Serializable
data class SearchItemBean(
    val redirectType: String? = null,
    val redirectValue: String? = null,
    val id: String? = null,
    val title: String? = null,
    val titleImg: String? = null,
    val desc: String? = null,
    val orderNo: String? = null,
    val time: String? = null,
    val duration: String? = null,
    val readableTime: String? = null,
    val url: String? = null
) : QuoteBean
