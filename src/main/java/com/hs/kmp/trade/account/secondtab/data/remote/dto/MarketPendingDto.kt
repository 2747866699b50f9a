package com.hs.kmp.trade.account.secondtab.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 시장별 미계약 주문 건수.
 */
@Serializable
data class MarketPendingDto(
    val exchangeType: String? = null,   // 시장구분코드
    val displayName: String? = null,    // 시장구분코드명
    val pendingCount: Int? = null,      // 미계약 건수 (정수)
) : QuoteBean
