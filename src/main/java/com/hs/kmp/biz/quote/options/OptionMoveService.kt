/*
 * Exposes three suspend queries for option movement data. Each one wraps a private block in
 * Result.requestNotNull, so callers receive a Result whose error type is HsNetworkException. Every
 * block implements a suspend function type that returns a nullable bean. The unusual-list block
 * builds its own data-center request. The close-price and market-list blocks hand off to
 * ClosePriceQuery and OptionMoveMarketListQuery.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.options.bean.OptionUnusualListData
import com.hs.kmp.biz.quote.options.model.OptionUnusualListRequest
import com.hs.kmp.biz.quote.options.model.toParams
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.biz.quote.options.model.OptionMoveClosePriceRequest
import com.hs.kmp.biz.quote.options.model.OptionMoveMarketRequest
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException

/**
 * A stateless singleton: each call builds a new block from the request it receives, so calls share
 * no state.
 */
object OptionMoveService {

    /**
     * Passes a function object rather than a result, so the request only runs when requestNotNull
     * invokes the block.
     */
    suspend fun queryClosePrice(request: OptionMoveClosePriceRequest): Result<OptionMoveClosePriceData, HsNetworkException> =
        Result.requestNotNull(QueryClosePriceBlock(request))

    suspend fun queryMarketList(request: OptionMoveMarketRequest): Result<OptionChangeMainData, HsNetworkException> =
        Result.requestNotNull(QueryMarketListBlock(request))

    suspend fun queryUnusualOptionList(request: OptionUnusualListRequest): Result<OptionUnusualListData, HsNetworkException> =
        Result.requestNotNull(QueryUnusualOptionListBlock(request))

}

/**
 * Holds the request until invoked and converts it to parameters only at that point.
 */
private class QueryUnusualOptionListBlock(
    private val request: OptionUnusualListRequest,
) : suspend () -> OptionUnusualListData? {

    override suspend fun invoke(): OptionUnusualListData? {
        val paramsMap = request.toParams()
        // Posts the parameters as FormJson to the Hq base URL and types the response as
        // OptionUnusualListData.
        return DcInstanceHolder.getCommonData<OptionUnusualListData>(
            baseUrl = HSAppUrl.Hq,
            urlPath = "/v1/hq/queryUnusualOptionListV1",
            params = paramsMap,
            type = HSRequestType.FormJson
        ).apply {
            // always read from the server
            dcApiConfig.enabled = false
            // Both settings are applied in apply before requestSuspend runs, so they take effect
            // for this request.
            dcApiConfig.readStrategy = DcReadStrategyType.ONLY_SERVER
        }.requestSuspend()
    }
}

private class QueryClosePriceBlock(
    private val request: OptionMoveClosePriceRequest,
) : suspend () -> OptionMoveClosePriceData? {
    /**
     * The block wraps the query class as its only step and adds nothing to it.
     */
    override suspend fun invoke(): OptionMoveClosePriceData? = ClosePriceQuery(request)()
}

private class QueryMarketListBlock(
    private val request: OptionMoveMarketRequest,
) : suspend () -> OptionChangeMainData? {
    /**
     * Unlike the close-price block, this calls query() on the query object instead of invoking it.
     */
    override suspend fun invoke(): OptionChangeMainData? = OptionMoveMarketListQuery(request).query()
}
