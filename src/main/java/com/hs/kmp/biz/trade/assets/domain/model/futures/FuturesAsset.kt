package com.hs.kmp.biz.trade.assets.domain.model.futures

import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.CycRateDto
import bean.QuoteBean

/**
 * 期货资产
 * */
data class FuturesAsset(
    val assetBalance: String? = null,
    val closeProfit: String? = null,
    val cycRateHKD: CycRateDto? = null,
    val cycRateUSD: CycRateDto? = null,
    val cycRateCNH: CycRateDto? = null,
    val cycRateSGD: CycRateDto? = null,
    val cycRateJPY: CycRateDto? = null,
    val netAsset: String? = null,
    val unrealizedPL: String? = null
) : QuoteBean
