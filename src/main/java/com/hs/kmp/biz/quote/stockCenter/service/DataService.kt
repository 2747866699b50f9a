/*
 * Defines the contract for a quote service over bean type T. One-off fetches and subscriptions
 * report back through a callback that takes a map of beans, a Boolean and an ErrorInfo. Socket
 * subscribe and cancel, together with applySnapShot, carry the live pushes.
 */
package com.hs.kmp.biz.quote.stockCenter.service

import com.hs.kmp.biz.quote.stockCenter.ErrorInfo
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcApiRequester
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.coroutines.CoroutineDispatcher

interface DataService<T: Any> {
    val quoteType: QuoteType

    /**
     * Mutable so that an implementation can install a requester built for each call's codes before
     * fetching.
     */
    var requester: DcApiRequester<List<T>>

    val topicId: String
    val url: String

    fun subscribe(codes: List<StockParam>, callback: (Map<String, T>?, Boolean, ErrorInfo?) -> Unit)

    suspend fun isBeenSubscribed(
        codes: List<StockParam>?,
        callback: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?
    ): Boolean

    /**
     * Socket订阅
     */
    fun startSocketSubScribe(codes: List<StockParam>)

    fun customSubscribeAction(codes: List<StockParam>)

    /**
     * Socket不再订阅
     */
    fun cancelSocketSubScribe(codes: List<StockParam>)

    suspend fun onQuotePermissionChanged()

    fun unsubscribe(codes: List<StockParam>, callback: (Map<String, T>?, Boolean, ErrorInfo?) -> Unit)

    fun fetchOnce(
        codes: List<StockParam>,
        read: DcReadStrategyType,
        dispatcher: CoroutineDispatcher?,
        callback: (Map<String, T>?, Boolean, ErrorInfo?) -> Unit
    )

    /**
     * In the implementations shown, merges a pushed snapshot into the bean already held for that
     * security and returns it. Returns null when the snapshot is null or no bean is held for it.
     */
    fun applySnapShot(data: SnapShotBean?): T?

    val currentTag: String
}
