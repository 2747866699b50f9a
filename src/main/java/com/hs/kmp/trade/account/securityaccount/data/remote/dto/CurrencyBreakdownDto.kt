package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import tracking.ActivityTracker
import kotlinx.serialization.Serializable

//单个币种详情
@Serializable
data class CurrencyBreakdownDto(
    val moneyType: String? = null,
    val cash: String? = null,
    val enableBalance: String? = null,
    val cashCanWithDraw: String? = null,
    val freezeAmountOnHold: String? = null,
    var freezeItemList: List<CryptoFreezeItemDto>? = null,
    val totalFreezeAmount: String? = null
) : ActivityTracker
