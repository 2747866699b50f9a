/*
 * Bundles a quote type, the stock codes and a callback. The callback receives a String-keyed map
 * of T, a success flag and an optional ErrorInfo.
 */
package com.hs.kmp.biz.quote.stockCenter

import com.hs.kmp.datacenter.model.StockParam
import kotlinx.serialization.Serializable

@Serializable
data class RequestParams<T>(
    var quoteType: QuoteType,
    var codes: List<StockParam>,
    var callback: (data:  Map<String,T>? , isSuccess: Boolean, errorInfo: ErrorInfo?) -> Unit
)
