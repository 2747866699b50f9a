package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 查询期权组合策略 - 价差列表及默认价差 (response of queryAllPriceSpreadList). Both fields default
 * to null, so a response without them still decodes; the list may hold nulls.
 */
@Serializable
data class QueryAllPriceSpreadResp(
    val spreadList: List<String?>? = null,
    val defaultSpread: String? = null,
) : QuoteBean
