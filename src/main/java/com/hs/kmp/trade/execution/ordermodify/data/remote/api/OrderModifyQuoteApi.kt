/*
 * Fetches quote data for one order-modify target from the Hq service by turning a callback-based
 * request into a suspend call and mapping the outcome into a Result. Both query functions build
 * the same parameters with requestParams, create a request, enable caching with the CACHE_SERVER
 * read strategy, and then start it. The first two callbacks resume the coroutine with the raw
 * value, and the error handler receives the continuation. A null value, an HsNetworkException or
 * any other exception becomes a failure, while cancellation is rethrown.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.buildCustomNetworkException
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import com.hs.kmp.datacenter.util.getString
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifyInfoDto
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifySimpleQuoteDto
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyQuoteTarget
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object OrderModifyQuoteApi {
    @Suppress("UNCHECKED_CAST")
    suspend fun queryOrderModifyInfo(
        target: OrderModifyQuoteTarget,
    ): Result<List<OrderModifyInfoDto>, HsNetworkException> = try {
        // Checks for cancellation before building parameters or sending anything.
        coroutineContext.ensureActive()
        val params = requestParams(target)
        val value = suspendCancellableCoroutine<Any?> { continuation ->
            val request = OrderModifyQuoteApiQueryOrderModifyInfoQuery1(
                HSAppUrl.Hq,
                "/hq/queryOrderModifyInfo",
                params,
                HSRequestType.FormJson,
                false,
                null,
            )
            request.dcApiConfig.setCacheEnabled(true)
            // Caching and the read strategy are set before start so that they apply to this
            // request.
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(HSAppUrl.Hq, "/hq/queryOrderModifyInfo", params, HSRequestType.FormJson)
            request.config {
                isEnableDebug(false)
            }.start(
                { continuation.resume(it) },
                { continuation.resume(it) },
                NetworkErrorHandler2(continuation),
            )
        }
        // Checks for cancellation again after resuming, so a value that arrives after cancellation
        // is not returned as a success.
        coroutineContext.ensureActive()
        // Generics are erased, so the cast checks only for List; a value that is not a List throws
        // ClassCastException, which the final catch turns into a failure.
        if (value != null) Result.Companion.success(value as List<OrderModifyInfoDto>)
        else Result.Companion.failure(buildCustomNetworkException(getString()))
    } catch (throwable: CancellationException) {
        // Must come before the Exception catch, which would otherwise swallow cancellation and
        // report it as a network failure.
        throw throwable
    } catch (throwable: HsNetworkException) {
        // Kept unchanged rather than rebuilt as a generic network exception.
        Result.Companion.failure(throwable)
    } catch (_: Exception) {
        Result.Companion.failure(buildCustomNetworkException(getString()))
    }

    /**
     * Follows the same steps as queryOrderModifyInfo, with a different endpoint path, request
     * class and result type.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun querySimpleQuote(
        target: OrderModifyQuoteTarget,
    ): Result<List<OrderModifySimpleQuoteDto>, HsNetworkException> = try {
        coroutineContext.ensureActive()
        val params = requestParams(target)
        val value = suspendCancellableCoroutine<Any?> { continuation ->
            val request = OrderModifySimpleQuoteQuery(
                HSAppUrl.Hq,
                "/hq/querySimpleBySecurityCodes",
                params,
                HSRequestType.FormJson,
                false,
                null,
            )
            request.dcApiConfig.setCacheEnabled(true)
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(HSAppUrl.Hq, "/hq/querySimpleBySecurityCodes", params, HSRequestType.FormJson)
            request.config {
                isEnableDebug(false)
            }.start(
                { continuation.resume(it) },
                { continuation.resume(it) },
                NetworkErrorHandler2(continuation),
            )
        }
        coroutineContext.ensureActive()

        if (value != null) Result.Companion.success(value as List<OrderModifySimpleQuoteDto>)
        else Result.Companion.failure(buildCustomNetworkException(getString()))
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: HsNetworkException) {
        Result.Companion.failure(throwable)
    } catch (_: Exception) {
        Result.Companion.failure(buildCustomNetworkException(getString()))
    }

    /**
     * Produces a single securityCodes entry: a JSON array holding exactly one object with the
     * target's securityCode and dataType.
     */
    internal fun requestParams(target: OrderModifyQuoteTarget): Map<String, Any?> = mapOf(
        "securityCodes" to buildJsonArray {
            add(buildJsonObject {
                put("securityCode", target.securityCode)
                put("dataType", target.dataType)
            })
        },
    )
}
