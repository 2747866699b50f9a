package com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus

import d4.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 開通狀態
 */
@Serializable
data class SecurityOpenStatusDto(
    var acApplyStatus: Int? = null,
    /**
     * 港幣
     */
    val acApplyStatusOfHKD: Int? = null,
    /**
     * 美元
     */
    val acApplyStatusOfUSD: Int? = null,
) : QuoteBean
