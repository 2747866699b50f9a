/*
 * Serializable response wrapper carrying an optional string payload as a QuoteBean.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class ResultBean(val data: String?) : QuoteBean
