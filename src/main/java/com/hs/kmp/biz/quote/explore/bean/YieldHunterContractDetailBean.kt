/*
 * Holds one contract's detail values as nullable fields defaulting to null, so kotlinx
 * serialization can decode partial data.
 */
package com.hs.kmp.biz.quote.explore.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Strike price, profit and rate stay strings and are not parsed here.
 */
@Serializable
data class YieldHunterContractDetailBean(
    var code: String? = null,
    var name: String? = null,
    var expireDate: String? = null,
    /**行权价*/
    var strikePrice: String? = null,
    /**收益*/
    var profit: String? = null,
    /**收益率*/
    var yearProfitRate: String? = null,
    /**是否是最低价*/
    var lowPrice: Boolean? = null,
) : QuoteBean
