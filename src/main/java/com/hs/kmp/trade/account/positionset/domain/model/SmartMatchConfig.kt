package com.hs.kmp.trade.account.positionset.domain.model

import bean.QuoteBean

/**
 * 智能匹配时间段配置。
 */
data class SmartMatchConfig(
    val timeRanges: Map<String, String>
) : QuoteBean
