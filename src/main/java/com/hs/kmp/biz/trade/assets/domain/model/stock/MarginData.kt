/*
 * Pairs an optional stockCode with supportFlag, the only field here without a default.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

data class MarginData(
    val stockCode: String? = null,
    val supportFlag: Boolean,
): QuoteBean
