package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期权策略盈亏
 */
@Serializable
data class OptionCombProfitLossResp(
    val dividendRatio: String? = null,
    val optionList: List<OptionCombProfitLossLeg?>? = null,
    val parentCode: String? = null,
    val parentPrice: String? = null,
    val riskFreeRate: String? = null,
    val vix: String? = null,
) : QuoteBean
