/*
 * Serializable quote payload that pairs a list category with its stock rows; either field may be
 * null when absent.
 */
package com.hs.kmp.biz.quote.option.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GexAssistantListFlowData(
    var listType: GexAssistantListType? = null, //列表类型
    var listData: List<StockQuoteBean>? = null, //列表数据
) : QuoteBean
