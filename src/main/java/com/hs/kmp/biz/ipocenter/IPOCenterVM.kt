/*
 * Fetches IPO center data from the Platform service: one dashboard bean and two quick-entry lists,
 * one at a Hong Kong path and one at a US path. Each method builds its own anonymous DcRequest,
 * sets cache options that its config block then replaces, and starts it with three callbacks.
 * suspendCancellableCoroutine turns those callbacks into a suspending call. The methods share no
 * state. Every outcome becomes a Result: network errors keep their code and message, and other
 * errors get code "9999".
 */
package com.hs.kmp.biz.ipocenter

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcRequest
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The optional scope is only handed to CommonVM; the methods below suspend in the caller's
 * coroutine and do not use it themselves.
 */
class IPOCenterVM(coroutineScope: CoroutineScope? = null) : CommonVM(coroutineScope) {

    /**
     * Sends dataType as the only form parameter. It returns the parsed dashboard bean on success
     * and an HSException on failure.
     */
    suspend fun requestIpoDashbroad(
        dataType: String
    ): Result<IPODashbroadBean, HSException> {
        val map = mapOf(
            "dataType" to dataType
        )

        return try {
            // Suspends until a start callback resumes the continuation. Either of the first two
            // callbacks resumes with the received value. The third resumes with an
            // HsNetworkException, which surfaces here as a thrown exception for the catch blocks
            // below.
            val response = suspendCancellableCoroutine<IPODashbroadBean> { continuation ->
                val request = object : DcRequest<IPODashbroadBean>(
                    HSAppUrl.Platform,
                    "ipostock/queryIpoDashbroad",
                    map,
                    HSRequestType.FormJson,
                    false,
                    null
                ) {}
                // Initial cache settings; the config block below decides the final ones
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // Repeats the same URL, path, map and request type that the constructor already
                // received.
                request.setUrlParams(HSAppUrl.Platform, "ipostock/queryIpoDashbroad", map, HSRequestType.FormJson)
                request.config {

                    // The flag is false, so the else branch runs. It disables caching and reads
                    // only from the server, replacing the enabled/CACHE_SERVER values set just
                    // before.
                    val noRefreshFlag = false

                    if (noRefreshFlag) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }

                    // The third start callback sets the exception's last argument to true for any
                    // code except "404" and "405". For example, "500" gives true and "404" gives
                    // false.
                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it) },
                    { continuation.resume(it) },
                    { code, msg -> continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) }
                )
            }
            Result.success(response)
        } catch (e: HsNetworkException) {
            // Keeps the server-supplied code and message unchanged in the failure Result.
            Result.failure(HSException(e.code, e.msg))
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation reach the caller. Without it, the Throwable
            // catch below would turn cancellation into an ordinary "9999" failure.
            throw e
        } catch (e: Throwable) {
            // Any other error gets code "9999". Its message falls back to a fixed text when the
            // exception has none.
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    /**
     * The params map is passed unchanged to both the constructor and setUrlParams. The path
     * differs from the US variant only by the missing "us" segment.
     */
    suspend fun requestQuickEntriesHK(
        params: Map<String, String>
    ): Result<List<IPOQuickEntryBean>, HSException> {
        return try {
            val response = suspendCancellableCoroutine<List<IPOQuickEntryBean>> { continuation ->
                val request = object : DcRequest<List<IPOQuickEntryBean>>(
                    HSAppUrl.Platform,
                    "config/config-file/app/ipo-center/quick-entries/v3",
                    params,
                    HSRequestType.FormJson,
                    false,
                    null
                ) {}
                // Initial cache settings; the config block below decides the final ones
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(
                    HSAppUrl.Platform,
                    "config/config-file/app/ipo-center/quick-entries/v3",
                    params,
                    HSRequestType.FormJson
                )
                request.config {

                    val noRefreshFlag = false

                    // Because the flag is false, this request also ends up uncached and
                    // server-only, whatever was set before config.
                    if (noRefreshFlag) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }

                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it) },
                    { continuation.resume(it) },
                    { code, msg -> continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) }
                )
            }
            Result.success(response)
        }  catch (e: HsNetworkException) {
            // Server errors keep their code and message, as in the dashboard request.
            Result.failure(HSException(e.code, e.msg))
        }  catch (e: Throwable) {
            // With no separate cancellation catch here, this block receives every non-network
            // Throwable and reports it with code "9999".
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    /**
     * Same flow as the Hong Kong variant, using the path with the "us" segment and the caller's
     * params.
     */
    suspend fun requestQuickEntriesUS(
        params: Map<String, String>
    ): Result<List<IPOQuickEntryBean>, HSException> {
        return try {
            val response = suspendCancellableCoroutine<List<IPOQuickEntryBean>> { continuation ->
                val request = object : DcRequest<List<IPOQuickEntryBean>>(
                    HSAppUrl.Platform,
                    "config/config-file/app/ipo-center/quick-entries/us/v3",
                    params,
                    HSRequestType.FormJson,
                    false,
                    null
                ) {}
                // Initial cache settings; the config block below decides the final ones
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(
                    HSAppUrl.Platform,
                    "config/config-file/app/ipo-center/quick-entries/us/v3",
                    params,
                    HSRequestType.FormJson
                )
                request.config {

                    val noRefreshFlag = false

                    // Always false, so the else branch runs: no cache, ONLY_SERVER.
                    if (noRefreshFlag) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }

                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it) },
                    { continuation.resume(it) },
                    { code, msg -> continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) }
                )
            }
            Result.success(response)
        }  catch (e: HsNetworkException) {
            // Network failures map code and message one-to-one into HSException.
            Result.failure(HSException(e.code, e.msg))
        }  catch (e: Throwable) {
            // Any other Throwable becomes a "9999" failure, using its message or the fixed
            // fallback text.
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }
}
