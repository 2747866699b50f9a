/*
 * Wraps six market-quote HTTP endpoints as suspend functions that return a Result holding a
 * nullable list, or the Throwable that stopped the call. Each endpoint has three tiers. The
 * shortest inline overload forces cache to false. A second inline overload takes cache from the
 * caller. The full method takes baseUrl as well, and both inline tiers fix it to the literal "3".
 * The full method builds a parameter map, gets the host and request type from RetrofitVM helpers,
 * starts a DataCenter request under a cache configurer, and suspends until one of its callbacks
 * resumes the coroutine.
 */
package com.hs.kmp.biz.quote.market

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.net.retrofit.CacheStrategyConfigurer
import com.hs.kmp.biz.net.retrofit.FailureResultResumer
import com.hs.kmp.biz.net.retrofit.RetrofitVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.watchlist.bean.OptionMinuteBean
import com.hs.kmp.datacenter.DataCenter
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The private constructor leaves get() as the only way to obtain an instance, and get() builds a
 * new object on every call rather than handing out a shared one.
 */
class MarketCryptoAPIsVM private constructor() : RetrofitVM() {

    companion object {
        @JvmStatic
        fun get() = MarketCryptoAPIsVM()
    }

    /**
     * These first overloads pin baseUrl to "3" and cache to false. Because they are inline, their
     * bodies are copied into each call site, so a change to the fixed arguments only takes effect
     * in callers that are recompiled.
     */
    suspend inline fun getQuoteAssetList(): Result<List<String>?, Throwable> = getQuoteAssetList(baseUrl = "3", false)

    suspend inline fun queryConceptCode(
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?
    ): Result<List<StockParam>?, Throwable> = queryConceptCode(baseUrl = "3", offset, limit, order, orderBy, false)

    suspend inline fun queryETFCode(
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        direction: String?
    ): Result<List<StockParam>?, Throwable> = queryETFCode(baseUrl = "3", offset, limit, order, orderBy, direction, false)

    /**
     * Forwarding after baseUrl is positional, so the argument order here must match the full
     * queryRankingData exactly. Swapping order and orderBy, for example, would send each value
     * under the other's key with no error.
     */
    suspend inline fun queryRankingData(
        dataType: String?,
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        hqQueryType: String?,
        typeVal: String?
    ): Result<List<StockParam>?, Throwable> = queryRankingData(
        baseUrl = "3",
        dataType, offset, limit, order, orderBy, hqQueryType, typeVal,
        false
    )

    suspend inline fun querySimpleBySecurityCodes(
        securityCodes: String?,
    ): Result<List<StockSimpleQuoteBean>?, Throwable> = querySimpleBySecurityCodes(baseUrl = "3", securityCodes, false)

    /**
     * Only this overload gives type a default of "6". The cache-taking overload has none, so a
     * call with one or two arguments resolves here, and any call that passes cache must also pass
     * type.
     */
    suspend inline fun queryTimeLineV2(
        securityCodes: String?,
        type: String? = "6"
    ): Result<List<OptionMinuteBean>?, Throwable> = queryTimeLineV2(
        baseUrl = "3",
        securityCodes,
        type,
        false
    )

    suspend inline fun queryUsSimpleBySecurityCodes(
        securityCodes: String?,
    ): Result<List<StockSimpleQuoteBean>?, Throwable> = queryUsSimpleBySecurityCodes(baseUrl = "3", securityCodes, false)

    /**
     * From here on, the overloads keep baseUrl fixed but let the caller choose the flag that
     * CacheStrategyConfigurer is built with.
     */
    suspend inline fun getQuoteAssetList(
        cache: Boolean
    ): Result<List<String>?, Throwable> = getQuoteAssetList(baseUrl = "3", cache)

    suspend inline fun queryConceptCode(
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        cache: Boolean
    ): Result<List<StockParam>?, Throwable> = queryConceptCode(baseUrl = "3", offset, limit, order, orderBy, cache)

    suspend inline fun queryETFCode(
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        direction: String?,
        cache: Boolean
    ): Result<List<StockParam>?, Throwable> = queryETFCode(baseUrl = "3", offset, limit, order, orderBy, direction, cache)

    suspend inline fun queryRankingData(
        dataType: String?,
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        hqQueryType: String?,
        typeVal: String?,
        cache: Boolean
    ): Result<List<StockParam>?, Throwable> = queryRankingData(
        baseUrl = "3",
        dataType, offset, limit, order, orderBy, hqQueryType, typeVal,
        cache
    )

    suspend inline fun querySimpleBySecurityCodes(
        securityCodes: String?,
        cache: Boolean
    ): Result<List<StockSimpleQuoteBean>?, Throwable> = querySimpleBySecurityCodes(baseUrl = "3", securityCodes, cache)

    suspend inline fun queryTimeLineV2(
        securityCodes: String?,
        type: String?,
        cache: Boolean,
    ): Result<List<OptionMinuteBean>?, Throwable> = queryTimeLineV2(
        baseUrl = "3",
        securityCodes,
        type,
        cache
    )

    suspend inline fun queryUsSimpleBySecurityCodes(
        securityCodes: String?,
        cache: Boolean
    ): Result<List<StockSimpleQuoteBean>?, Throwable> = queryUsSimpleBySecurityCodes(baseUrl = "3", securityCodes, cache)

    /**
     * This sends an empty parameter map, so the endpoint is hit with no fields. It and
     * queryRankingData are the only methods here that pass true to getRequestType.
     */
    suspend fun getQuoteAssetList(
        baseUrl: String,
        cache: Boolean,
    ): Result<List<String>?, Throwable> {
        // The try covers host building, request setup and the suspension itself. An exception from
        // createHSBaseUrl, from DataCenter.request or from a continuation resumed with an error
        // therefore comes back as Result.failure.
        return try {
            val data = emptyMap<String, Any?>()
            val host = createHSBaseUrl(baseUrl)
            val path = "/global/base/hq/getQuoteAssetList"
            val methodType = getRequestType(true)
            // suspendCancellableCoroutine suspends until a callback resumes the continuation, and
            // the resumed value becomes the success payload. The continuation is typed by the
            // declared return, List<String>?, so the ListResponseBody type argument has to agree
            // with it.
            Result.success(suspendCancellableCoroutine { continuation ->
                DataCenter.request<ListResponseBody<String>>(
                    baseUrl = host,
                    apiPath = path,
                    params = data,
                    methodType = methodType,
                    readStrategy = DcReadStrategyType.CACHE_SERVER,
                    setControl = false,
                ).config(CacheStrategyConfigurer(cache)).start(
                    ContinuationResumerA(continuation),
                    ContinuationResumerA(continuation),
                    FailureResultResumer(continuation)
                )
            })
        } catch (e: Throwable) {
            // Every Throwable is wrapped here, including a CancellationException raised when the
            // calling coroutine is cancelled while suspended. Callers inspect the Result rather
            // than catching.
            Result.failure(e)
        }
    }

    suspend fun queryConceptCode(
        baseUrl: String,
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        cache: Boolean,
    ): Result<List<StockParam>?, Throwable> {
        return try {
            // mapOf keeps entries whose value is null, so a null offset or limit still appears as
            // a key in params. The map goes to DataCenter as is.
            val data = mapOf(
                "offset" to offset,
                "limit" to limit,
                "order" to order,
                "orderBy" to orderBy,
            )
            val host = createHSBaseUrl(baseUrl)
            // This method, queryETFCode and queryUsSimpleBySecurityCodes use the /us path prefix,
            // while the other three use /global.
            val path = "/us/base/hq/queryDigitalConceptCode"
            val methodType = getRequestType(false)
            // readStrategy is CACHE_SERVER in every method. The caller's cache flag reaches the
            // request only through CacheStrategyConfigurer, which is applied by config before
            // start.
            Result.success(suspendCancellableCoroutine { continuation ->
                DataCenter.request<ListResponseBody<StockParam>>(
                    baseUrl = host,
                    apiPath = path,
                    params = data,
                    methodType = methodType,
                    readStrategy = DcReadStrategyType.CACHE_SERVER,
                    setControl = false,
                ).config(CacheStrategyConfigurer(cache)).start(
                    ContinuationResumerA(continuation),
                    ContinuationResumerA(continuation),
                    FailureResultResumer(continuation),
                )
            })
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取美国数字货币ETF代码
     * @param offset   偏移量
     * @param limit    每页数量
     * @param order    排序方向
     * @param orderBy  排序字段
     * @param direction  方向
     */
    suspend fun queryETFCode(
        baseUrl: String,
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        direction: String?,
        cache: Boolean,
    ): Result<List<StockParam>?, Throwable> {
        return try {
            // The only difference from queryConceptCode is the added direction field. The host,
            // the request type flag (false) and the callback wiring are built the same way.
            val data = mapOf(
                "offset" to offset,
                "limit" to limit,
                "order" to order,
                "orderBy" to orderBy,
                "direction" to direction,
            )
            val host = createHSBaseUrl(baseUrl)
            val path = "/us/base/hq/queryDigitalEtfCode"
            val methodType = getRequestType(false)
            // Two separate ContinuationResumerA instances fill the first two callback slots, and
            // FailureResultResumer fills the third. All three share one continuation, and kotlinx
            // allows a continuation to be resumed only once; a second resume throws
            // IllegalStateException.
            Result.success(suspendCancellableCoroutine { continuation ->
                DataCenter.request<ListResponseBody<StockParam>>(
                    baseUrl = host,
                    apiPath = path,
                    params = data,
                    methodType = methodType,
                    readStrategy = DcReadStrategyType.CACHE_SERVER,
                    setControl = false,
                ).config(CacheStrategyConfigurer(cache)).start(
                    ContinuationResumerA(continuation),
                    ContinuationResumerA(continuation),
                    FailureResultResumer(continuation),
                )
            })
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 查询股票代码列表
     * @param dataType 字段类型
     * @param offset 偏移量
     * @param limit 每页数量
     * @param order 排序方向
     * @param orderBy 排序字段
     * @param hqQueryType 查询类型
     * @param typeVal 排行类型
     */
    suspend fun queryRankingData(
        baseUrl: String,
        dataType: String?,
        offset: Int?,
        limit: Int?,
        order: String?,
        orderBy: String?,
        hqQueryType: String?,
        typeVal: String?,
        cache: Boolean
    ): Result<List<StockParam>?, Throwable> {
        return try {
            // The seven keys mirror the parameters one for one. The map is read-only and rebuilt
            // on each call, so nothing carries over between requests.
            val data = mapOf(
                "dataType" to dataType,
                "offset" to offset,
                "limit" to limit,
                "order" to order,
                "orderBy" to orderBy,
                "hqQueryType" to hqQueryType,
                "typeVal" to typeVal
            )
            val host = createHSBaseUrl(baseUrl)
            val path = "/global/base/hq/queryCodeListByKey"
            // This passes true, as getQuoteAssetList does, while the other four methods pass
            // false. Changing the flag changes how getRequestType builds the request for this
            // path.
            val methodType = getRequestType(true)
            Result.success(suspendCancellableCoroutine { continuation ->
                DataCenter.request<ListResponseBody<StockParam>>(
                    baseUrl = host,
                    apiPath = path,
                    params = data,
                    methodType = methodType,
                    readStrategy = DcReadStrategyType.CACHE_SERVER,
                    setControl = false,
                ).config(CacheStrategyConfigurer(cache)).start(
                    ContinuationResumerA(continuation),
                    ContinuationResumerA(continuation),
                    FailureResultResumer(continuation),
                )
            })
        } catch (e: Throwable) {
            // The failure branch is identical in all six methods. The only per-method differences
            // are the parameter map, the path, the request type flag and the ListResponseBody
            // element type.
            Result.failure(e)
        }
    }

    /**
     * 根据证券代码拉取简要行情
     * @param securityCodes      证券代码
     */
    suspend fun querySimpleBySecurityCodes(
        baseUrl: String,
        securityCodes: String?,
        cache: Boolean
    ): Result<List<StockSimpleQuoteBean>?, Throwable> {
        return try {
            // securityCodes is one String passed through unchanged. Putting several codes into it
            // is left to the caller, and a null value is sent as a null entry.
            val data = mapOf(
                "securityCodes" to securityCodes
            )
            val host = createHSBaseUrl(baseUrl)
            val path = "/global/base/hq/querySimpleBySecurityCodes"
            val methodType = getRequestType(false)
            Result.success(suspendCancellableCoroutine { continuation ->
                DataCenter.request<ListResponseBody<StockSimpleQuoteBean>>(
                    baseUrl = host,
                    apiPath = path,
                    params = data,
                    methodType = methodType,
                    readStrategy = DcReadStrategyType.CACHE_SERVER,
                    setControl = false,
                ).config(CacheStrategyConfigurer(cache)).start(
                    ContinuationResumerA(continuation),
                    ContinuationResumerA(continuation),
                    FailureResultResumer(continuation),
                )
            })
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryTimeLineV2(
        baseUrl: String,
        securityCodes: String?,
        type: String?,
        cache: Boolean
    ): Result<List<OptionMinuteBean>?, Throwable> {
        return try {
            // type arrives as given. Through the short overload it is "6" unless the caller
            // supplied another value, and an explicit null is kept in the map as a null entry.
            val data = mapOf(
                "securityCodes" to securityCodes,
                "type" to type,
            )
            val host = createHSBaseUrl(baseUrl)
            val path = "/global/base/hq/queryOptionalTimeLine"
            val methodType = getRequestType(false)
            // The element type OptionMinuteBean in ListResponseBody must match the
            // List<OptionMinuteBean>? in the signature, because the continuation is resumed with
            // that list.
            Result.success(suspendCancellableCoroutine { continuation ->
                DataCenter.request<ListResponseBody<OptionMinuteBean>>(
                    baseUrl = host,
                    apiPath = path,
                    params = data,
                    methodType = methodType,
                    readStrategy = DcReadStrategyType.CACHE_SERVER,
                    setControl = false,
                ).config(CacheStrategyConfigurer(cache)).start(
                    ContinuationResumerA(continuation),
                    ContinuationResumerA(continuation),
                    FailureResultResumer(continuation),
                )
            })
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 根据证券代码拉取美股简要行情
     * @param securityCodes      证券代码
     */
    suspend fun queryUsSimpleBySecurityCodes(
        baseUrl: String,
        securityCodes: String?,
        cache: Boolean
    ): Result<List<StockSimpleQuoteBean>?, Throwable> {
        return try {
            val data = mapOf(
                "securityCodes" to securityCodes
            )
            val host = createHSBaseUrl(baseUrl)
            // This uses the same parameters and body type as querySimpleBySecurityCodes. Only the
            // path prefix differs, /us instead of /global, so a fix to one usually belongs in
            // both.
            val path = "/us/base/hq/querySimpleBySecurityCodes"
            val methodType = getRequestType(false)
            Result.success(suspendCancellableCoroutine { continuation ->
                DataCenter.request<ListResponseBody<StockSimpleQuoteBean>>(
                    baseUrl = host,
                    apiPath = path,
                    params = data,
                    methodType = methodType,
                    readStrategy = DcReadStrategyType.CACHE_SERVER,
                    setControl = false,
                ).config(CacheStrategyConfigurer(cache)).start(
                    ContinuationResumerA(continuation),
                    ContinuationResumerA(continuation),
                    FailureResultResumer(continuation),
                )
            })
        } catch (e: Throwable) {
            // As in the other methods, any Throwable from setup or from the resumed continuation
            // ends here, and the caller receives it inside Result.failure.
            Result.failure(e)
        }
    }

}
