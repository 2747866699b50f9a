/*
 * Holds an optional holding count and crypto holding list for kotlinx.serialization decoding.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults let either field be missing from the decoded input.
 */
@Serializable
data class CryptoHoldingContainerDto(
    val count: HoldingCountDto? = null,
    val list: List<CryptoHoldingDto>? = null
) : QuoteBean
