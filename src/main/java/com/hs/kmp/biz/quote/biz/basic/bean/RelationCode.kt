package com.hs.kmp.biz.quote.biz.basic.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 关联品种
 *
 */
@Serializable
data class RelationCode(
    val securityCode: String? = null,
    val dataType: String? = null,
    val tickSize: String? = null,
    val baseAssetPrecision: String? = null,
    val securityStatusCode: String? = null,
) : QuoteBean
