/*
 * Serializable holder, also a QuoteBean, for per-account open-status records, bond open-status
 * flags and a fund account list.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Each field defaults to null, so JSON with missing keys still decodes; allMarketFundAccountList
 * stays a raw JsonElement, and decoding does not check its structure.
 */
@Serializable
data class OpenStatusDto(
    val acHK: SecurityOpenStatusDto? = null,
    val acUS: SecurityOpenStatusDto? = null,
    val acVT: SecurityOpenStatusDto? = null,
    val acFund: SecurityOpenStatusDto? = null,
    val acCrypto: SecurityOpenStatusDto? = null,
    val flags: BondOpenStatusDto? = null,
    val allMarketFundAccountList: JsonElement? = null,
) : QuoteBean
