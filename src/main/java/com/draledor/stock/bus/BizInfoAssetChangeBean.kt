/*
 * Immutable payload for an asset change; every field is nullable and defaults to null, so callers
 * may set any subset.
 */
package com.draledor.stock.bus

import bean.QuoteBean

data class BizInfoAssetChangeBean(
    val exchangeType: String? = null,

    //股票
    val stockCode: String? = null,
    //bizType
    val transferBizType: Int? = null,

    val otherBizCode: String? = null,
    val bizDesc: String? = null,
    val fromSourceId: Long? = null,

    val fromSourceType: Int? = null,
    val fromSourceSubId: Int? = null,

): QuoteBean
