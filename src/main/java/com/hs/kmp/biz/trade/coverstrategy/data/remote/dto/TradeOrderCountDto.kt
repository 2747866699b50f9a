/*
 * Serializable counts of trade orders, one per order state, each kept as an optional string that
 * defaults to null.
 */
package com.hs.kmp.biz.trade.coverstrategy.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TradeOrderCountDto(
		/**未完成*/
	val uncompletedCount: String? = null,
		/**部分撤单*/
	val partiallyCompletedCount: String? = null,
		/**部分成交*/
	val partiallyFilledCount: String? = null,
		/**未成交*/
	val unfilledCount: String? = null,
) : QuoteBean
