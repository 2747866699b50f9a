/*
 * Exposes a set of remote endpoints, all under the path prefix us/base/hq/, as suspend functions
 * that return a Result instead of throwing. Each short overload fixes the first argument to "3",
 * defaults cache to false and delegates to a full overload of the same name. The full overload
 * builds a parameter map, resolves the base URL through the inherited createHSBaseUrl, obtains a
 * request from DcInstanceHolder, configures it and suspends until one of its callbacks resumes the
 * coroutine. A delivered value becomes Result.success, cancellation is rethrown, and any other
 * throwable becomes Result.failure.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.DcInstanceHolder
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.net.retrofit.CacheStrategyConfigurer
import com.hs.kmp.biz.net.retrofit.FailureResultResumer
import com.hs.kmp.biz.net.retrofit.RetrofitVM
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import com.hs.kmp.biz.quote.options.bean.OptionCombCalcResp
import com.hs.kmp.biz.quote.options.bean.OptionCombCalculatorDefaultResp
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.kmp.biz.quote.options.bean.OptionCombFiveDayResp
import com.hs.kmp.biz.quote.options.bean.OptionCombKlineResp
import com.hs.kmp.biz.quote.options.bean.OptionCombProfitLossResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTenLevelResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTimeSharingResp
import com.hs.kmp.biz.quote.options.bean.OptionCombinationDataResp
import com.hs.kmp.biz.quote.options.bean.OptionCombinationStrategyVo
import com.hs.kmp.biz.quote.options.bean.QueryAllPriceSpreadResp
import com.hs.kmp.biz.quote.options.bean.QueryExpireDateIntervalResp
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.cancellation.CancellationException

/**
 * The constructor is private, so code outside the class obtains instances only through the
 * companion's get(). The class declares no fields of its own, so every instance behaves alike and
 * calls on different instances share nothing held in this class.
 */
class GlobalOptionsAPIsVM private constructor() : RetrofitVM() {
    @JvmOverloads
    suspend fun calcCombOption(
        underlyingPrice: String?,
        riskFreeRate: String?,
        calcType: String?,
        legs: String?,
        pricingModelType: String?,
        steps: String?,
        priceType: String?,
        startSettleDate: String?,
        volList: String?,
        cache:Boolean =false
    ): Result<OptionCombCalcResp, Throwable> =
        calcCombOption(
            "3",
            underlyingPrice,
            riskFreeRate,
            calcType,
            legs,
            pricingModelType,
            steps,
            priceType,
            startSettleDate,
            volList,
            cache
        )

    /**
     * The call resolves to the full version because it passes one more positional argument, a
     * String first. The full version has no default for cache, so the two signatures differ in
     * length for Kotlin and Java callers alike.
     */
    @JvmOverloads
    suspend fun combOptionCalculatorDefaultPage(
        priceType: String?,
        legs: String?,
        cache:Boolean =false
    ): Result<OptionCombCalculatorDefaultResp, Throwable> =
        combOptionCalculatorDefaultPage("3", priceType, legs,cache)

    /**
     * Forwards to the full version with "3" as the base argument. securityCode, dataType and
     * combStrategy go out unchanged, nulls included, and the same three keys are also used by
     * queryExpireDateIntervalList.
     */
    @JvmOverloads
    suspend fun queryAllPriceSpreadList(
        securityCode: String?,
        dataType: String?,
        combStrategy: String?,
        cache:Boolean =false
    ): Result<QueryAllPriceSpreadResp, Throwable> =
        queryAllPriceSpreadList("3", securityCode, dataType, combStrategy,cache)

    /**
     * Eight query values plus cache are forwarded in declaration order. All of them are String?,
     * so swapping two of them in a call still compiles but sends each value under the other's key;
     * keep this order aligned with the full overload's parameters.
     */
    @JvmOverloads
    suspend fun queryChainBaseFrame(
        securityCode: String?,
        dataType: String?,
        combStrategy: String?,
        spread: String?,
        interval: String?,
        combExpireDate: String?,
        combSettlementDateType: String?,
        combExpirationType: String?,
        cache:Boolean =false
    ): Result<ChainBaseFrame, Throwable> =
        queryChainBaseFrame(
            "3",
            securityCode,
            dataType,
            combStrategy,
            spread,
            interval,
            combExpireDate,
            combSettlementDateType,
            combExpirationType,
            cache
        )

    /**
     * Tracing a call: queryCombDetailInfo("x") runs queryCombDetailInfo("3", "x", false), which
     * requests path us/base/hq/queryCombDetailInfo with params {legs=x}.
     */
    @JvmOverloads
    suspend fun queryCombDetailInfo(legs: String?, cache:Boolean =false): Result<OptionCombDetailResp, Throwable> =
        queryCombDetailInfo("3", legs,cache)

    /**
     * pointInterval stays an Int? here and goes into the parameter map as a number, not a string,
     * alongside legs and startTime.
     */
    @JvmOverloads
    suspend fun queryCombFiveDayMinute(
        legs: String?,
        startTime: String?,
        pointInterval: Int?,
        cache:Boolean =false
    ): Result<OptionCombFiveDayResp, Throwable> =
        queryCombFiveDayMinute("3", legs, startTime, pointInterval,cache)

    /**
     * limit is, with pointInterval, one of the two Int? arguments in this class; both keep their
     * nullable Int type all the way into the request map.
     */
    @JvmOverloads
    suspend fun queryCombKline(
        legs: String?,
        queryDirection: String?,
        startTime: String?,
        limit: Int?,
        cache:Boolean =false
    ): Result<OptionCombKlineResp, Throwable> =
        queryCombKline("3", legs, queryDirection, startTime, limit,cache)

    /**
     * type and legs are forwarded in that order, and the map built by the full version also lists
     * type first.
     */
    @JvmOverloads
    suspend fun queryCombOptionProfitLossParam(
        type: String?,
        legs: String?,
        cache:Boolean =false
    ): Result<OptionCombProfitLossResp, Throwable> =
        queryCombOptionProfitLossParam("3", type, legs,cache)

    /**
     * Single-value overload over legs, with the fixed "3" base argument and cache false unless the
     * caller passes it.
     */
    @JvmOverloads
    suspend fun queryCombTenLevel(legs: String?, cache:Boolean =false): Result<OptionCombTenLevelResp, Throwable> =
        queryCombTenLevel("3", legs,cache)

    /**
     * Forwards legs and startTime only; no interval or limit is sent, unlike the five-day and
     * K-line queries.
     */
    @JvmOverloads
    suspend fun queryCombTimeSharing(
        legs: String?,
        startTime: String?,
        cache:Boolean =false
    ): Result<OptionCombTimeSharingResp, Throwable> =
        queryCombTimeSharing("3", legs, startTime,cache)

    /**
     * Same signature as queryAllPriceSpreadList; only the endpoint path and the response type
     * differ in the full version.
     */
    @JvmOverloads
    suspend fun queryExpireDateIntervalList(
        securityCode: String?,
        dataType: String?,
        combStrategy: String?,
        cache:Boolean =false
    ): Result<QueryExpireDateIntervalResp, Throwable> =
        queryExpireDateIntervalList("3", securityCode, dataType, combStrategy,cache)

    /**
     * The only method whose single payload key is combinations rather than legs or securityCode.
     */
    @JvmOverloads
    suspend fun queryOptionCombData(
        combinations: String?,
        cache:Boolean =false
    ): Result<OptionCombinationDataResp, Throwable> =
        queryOptionCombData("3", combinations,cache)

    /**
     * Same legs-only shape as queryCombTenLevel, but the result type is
     * OptionCombinationStrategyVo.
     */
    @JvmOverloads
    suspend fun queryOptionCombinationStrategy(
        legs: String?,
        cache:Boolean =false
    ): Result<OptionCombinationStrategyVo, Throwable> =
        queryOptionCombinationStrategy("3", legs,cache)

    /**
     * In the full overload, baseUrl is the raw value handed to createHSBaseUrl, and cache has no
     * default, so every caller states it. The request reports through callbacks, and
     * suspendCancellableCoroutine turns the first delivered value into the return value.
     */
    suspend fun calcCombOption(
        baseUrl: String,
        underlyingPrice: String?,
        riskFreeRate: String?,
        calcType: String?,
        legs: String?,
        pricingModelType: String?,
        steps: String?,
        priceType: String?,
        startSettleDate: String?,
        volList: String?,
        cache:Boolean
    ):Result<OptionCombCalcResp, Throwable> {
        // Relative path for this endpoint. It is passed, with the resolved base URL, to both
        // getCommonData and setUrlParams.
        val urlPair = "us/base/hq/calcCombOption"
        // mapOf keeps an entry even when its value is null, so every key listed here is present in
        // the map whatever the caller passed.
        val params = mapOf(
            "underlyingPrice" to underlyingPrice,
            "riskFreeRate" to riskFreeRate,
            "calcType" to calcType,
            "legs" to legs,
            "pricingModelType" to pricingModelType,
            "steps" to steps,
            "priceType" to priceType,
            "startSettleDate" to startSettleDate,
            "volList" to volList
        )
        return try {
            // This line shadows the baseUrl parameter: from here on, baseUrl means the value
            // createHSBaseUrl returns, and the raw argument is no longer reachable. Because the
            // call sits inside the try, any exception it raises becomes Result.failure.
            val baseUrl = createHSBaseUrl(baseUrl)
            // false is passed to the inherited getRequestType for every endpoint in this class, so
            // all of them ask for the same request type.
            val requestType = getRequestType(false)
            // The block runs at once, and this function stays suspended until a success callback
            // resumes it or FailureResultResumer acts on the continuation. Cancelling the caller's
            // job ends the wait with a CancellationException, which the first catch rethrows.
            val response = suspendCancellableCoroutine<OptionCombCalcResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombCalcResp>(baseUrl, urlPair, params, requestType)
                // The request's data-center config is switched on and given the CACHE_SERVER read
                // strategy on every call, whatever the cache flag says. The cache flag reaches the
                // request only through CacheStrategyConfigurer.
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // Sets the URL, path, params and request type again, using the same four values
                // that getCommonData already received.
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                // Two success callbacks are registered, and each resumes only while the
                // continuation is active. After the first resume the continuation is no longer
                // active, so if both fire, the second value is dropped instead of a double resume
                // throwing IllegalStateException. Failures go to FailureResultResumer, which is
                // handed the same continuation.
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            // Reached only after a success callback has resumed with a value, which is wrapped
            // unchanged.
            Result.success(response)
        } catch (e: CancellationException) {
            // This catch must stay before the Throwable one. CancellationException is itself a
            // Throwable, so swapping the two would turn a cancelled call into Result.failure, and
            // the caller's coroutine would carry on as if the request had simply failed.
            throw e
        } catch (e: Throwable) {
            // This catch turns anything thrown into a Result, whether it comes from building the
            // base URL, preparing the request or waiting for the reply. Callers therefore never
            // see an exception other than cancellation. A cancellation of the waiting coroutine
            // is rethrown above so that it propagates.
            Result.failure(e)
        }
    }

    /**
     * Same flow as calcCombOption with a two-key map. Here cache is required; only the short
     * overload above gives it a default.
     */
    suspend fun combOptionCalculatorDefaultPage(
        baseUrl: String,
        priceType: String?,
        legs: String?,
        cache:Boolean
    ):Result<OptionCombCalculatorDefaultResp, Throwable> {
        // Endpoint path for the calculator default page; like every path in this class, it sits
        // under us/base/hq/.
        val urlPair = "us/base/hq/combOptionCalculatorDefaultPage"
        val params = mapOf(
            "priceType" to priceType,
            "legs" to legs
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombCalculatorDefaultResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombCalculatorDefaultResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            // Rethrown before the generic catch, for the same reason as in calcCombOption.
            throw e
        } catch (e: Throwable) {
            // Any other error, including one raised while resolving the base URL, is returned
            // rather than thrown.
            Result.failure(e)
        }
    }

    /**
     * Builds a three-key map and runs the shared request pattern, returning
     * QueryAllPriceSpreadResp on success.
     */
    suspend fun queryAllPriceSpreadList(
        baseUrl: String,
        securityCode: String?,
        dataType: String?,
        combStrategy: String?,
        cache:Boolean
    ):Result<QueryAllPriceSpreadResp, Throwable> {
        val urlPair = "us/base/hq/queryAllPriceSpreadList"
        val params = mapOf(
            "securityCode" to securityCode,
            "dataType" to dataType,
            "combStrategy" to combStrategy
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<QueryAllPriceSpreadResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<QueryAllPriceSpreadResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                // cache only decides what CacheStrategyConfigurer is built with; the read strategy
                // set above stays CACHE_SERVER whatever cache is.
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Has the largest query map in the class: eight keys, each matching its parameter name.
     */
    suspend fun queryChainBaseFrame(
        baseUrl: String,
        securityCode: String?,
        dataType: String?,
        combStrategy: String?,
        spread: String?,
        interval: String?,
        combExpireDate: String?,
        combSettlementDateType: String?,
        combExpirationType: String?,
        cache:Boolean
    ):Result<ChainBaseFrame, Throwable> {
        val urlPair = "us/base/hq/queryChainBaseFrame"
        val params = mapOf(
            "securityCode" to securityCode,
            "dataType" to dataType,
            "combStrategy" to combStrategy,
            "spread" to spread,
            "interval" to interval,
            "combExpireDate" to combExpireDate,
            "combSettlementDateType" to combSettlementDateType,
            "combExpirationType" to combExpirationType
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            // The type argument here must match the one given to getCommonData inside, because the
            // value passed to resume is what this function returns.
            val response = suspendCancellableCoroutine<ChainBaseFrame> { continuation ->
                val request = DcInstanceHolder.getCommonData<ChainBaseFrame>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Example: queryCombDetailInfo("3", "x", true) calls createHSBaseUrl("3"), sends {legs=x} and
     * builds CacheStrategyConfigurer(true).
     */
    suspend fun queryCombDetailInfo(
        baseUrl: String,
        legs: String?,
        cache:Boolean
    ):Result<OptionCombDetailResp, Throwable> {
        val urlPair = "us/base/hq/queryCombDetailInfo"
        val params = mapOf(
            "legs" to legs
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombDetailResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombDetailResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryCombFiveDayMinute(
        baseUrl: String,
        legs: String?,
        startTime: String?,
        pointInterval: Int?,
        cache:Boolean
    ):Result<OptionCombFiveDayResp, Throwable> {
        val urlPair = "us/base/hq/queryCombFiveDayMinute"
        // The map mixes String? and Int? values, so its inferred type is Map<String, Any?> here
        // rather than the Map<String, String?> of the string-only methods.
        val params = mapOf(
            "legs" to legs,
            "startTime" to startTime,
            "pointInterval" to pointInterval
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombFiveDayResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombFiveDayResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * limit is an Int? beside three String? values, so this map is also inferred as Map<String,
     * Any?>, as in queryCombFiveDayMinute.
     */
    suspend fun queryCombKline(
        baseUrl: String,
        legs: String?,
        queryDirection: String?,
        startTime: String?,
        limit: Int?,
        cache:Boolean
    ):Result<OptionCombKlineResp, Throwable> {
        val urlPair = "us/base/hq/queryCombKline"
        val params = mapOf(
            "legs" to legs,
            "queryDirection" to queryDirection,
            "startTime" to startTime,
            "limit" to limit
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombKlineResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombKlineResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                // The callback wiring is the same in every full overload, so a change to it has to
                // be repeated in each of them to keep them consistent.
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Two-key request that sends type and legs to the profit-loss endpoint.
     */
    suspend fun queryCombOptionProfitLossParam(
        baseUrl: String,
        type: String?,
        legs: String?,
        cache:Boolean
    ):Result<OptionCombProfitLossResp, Throwable> {
        val urlPair = "us/base/hq/queryCombOptionProfitLossParam"
        val params = mapOf(
            "type" to type,
            "legs" to legs
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombProfitLossResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombProfitLossResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * legs-only request to the ten-level endpoint, returning OptionCombTenLevelResp.
     */
    suspend fun queryCombTenLevel(
        baseUrl: String,
        legs: String?,
        cache:Boolean
    ):Result<OptionCombTenLevelResp, Throwable> {
        val urlPair = "us/base/hq/queryCombTenLevel"
        val params = mapOf(
            "legs" to legs
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombTenLevelResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombTenLevelResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Sends legs and startTime, and returns OptionCombTimeSharingResp on success.
     */
    suspend fun queryCombTimeSharing(
        baseUrl: String,
        legs: String?,
        startTime: String?,
        cache:Boolean
    ):Result<OptionCombTimeSharingResp, Throwable> {
        val urlPair = "us/base/hq/queryCombTimeSharing"
        val params = mapOf(
            "legs" to legs,
            "startTime" to startTime
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombTimeSharingResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombTimeSharingResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Uses the same three keys as queryAllPriceSpreadList but targets the
     * queryExpireDateIntervalList path.
     */
    suspend fun queryExpireDateIntervalList(
        baseUrl: String,
        securityCode: String?,
        dataType: String?,
        combStrategy: String?,
        cache:Boolean
    ):Result<QueryExpireDateIntervalResp, Throwable> {
        val urlPair = "us/base/hq/queryExpireDateIntervalList"
        val params = mapOf(
            "securityCode" to securityCode,
            "dataType" to dataType,
            "combStrategy" to combStrategy
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<QueryExpireDateIntervalResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<QueryExpireDateIntervalResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Sends combinations as its only key.
     */
    suspend fun queryOptionCombData(
        baseUrl: String,
        combinations: String?,
        cache:Boolean
    ):Result<OptionCombinationDataResp, Throwable> {
        val urlPair = "us/base/hq/queryOptionCombData"
        val params = mapOf(
            "combinations" to combinations
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombinationDataResp> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombinationDataResp>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * The last full overload; it is legs-only, like queryCombDetailInfo and queryCombTenLevel.
     */
    suspend fun queryOptionCombinationStrategy(
        baseUrl: String,
        legs: String?,
        cache:Boolean
    ):Result<OptionCombinationStrategyVo, Throwable> {
        val urlPair = "us/base/hq/queryOptionCombinationStrategy"
        val params = mapOf(
            "legs" to legs
        )
        return try {
            val baseUrl = createHSBaseUrl(baseUrl)
            val requestType = getRequestType(false)
            val response = suspendCancellableCoroutine<OptionCombinationStrategyVo> { continuation ->
                val request = DcInstanceHolder.getCommonData<OptionCombinationStrategyVo>(baseUrl, urlPair, params, requestType)
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(baseUrl, urlPair, params, requestType)
                request.config(CacheStrategyConfigurer(cache)).start(
                    { if (continuation.isActive) continuation.resume(it) },
                    { if (continuation.isActive) continuation.resume(it) },
                    FailureResultResumer(continuation)
                )
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // As in each method above, failures come back as a value, so callers must inspect the
            // Result instead of catching exceptions.
            Result.failure(e)
        }
    }

    /**
     * Because the constructor is private, this companion is the only way for outside code to build
     * an instance.
     */
    companion object {
        /** Callers reach get() as `GlobalOptionsAPIsVM.instance.get()`. */
        val instance: Companion get() = this

        // Each call hands out a new instance.
        @JvmStatic
        fun get(): GlobalOptionsAPIsVM = GlobalOptionsAPIsVM()
    }
}
