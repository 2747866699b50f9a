/*
 * Keeps the user's margin-relief flag in marginRelief. The flag is first seeded from the per-user
 * cache and then refreshed from the server whenever a login is seen. init must run in a long-lived
 * coroutine: it starts a job if the user is already logged in, then suspends to collect login
 * states and restarts the job on each logged-in emission. Each job cancels the previous one, reads
 * the cached flag, and fetches the server value through CachedApiProvider with retries. On
 * success, the job updates both the field and the cache.
 */
package com.hs.kmp.biz.gray

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.biz.util.retryWithBackoff
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object GscGrayScaleManager {

    /**
     * Readable from anywhere but changed only inside the job. It is false until a cached or server
     * value arrives.
     */
    var marginRelief = false
        private set

    /**
     * Holds the latest job, so a new login cancels an unfinished fetch before starting another.
     */
    private var job: Job? = null

    /**
     * Does not return while hsLoginStates keeps emitting. If the user is already logged in and the
     * flow also emits a logged-in state, the first job is cancelled and started again.
     */
    suspend fun init(scope: CoroutineScope) {
        if (HSLoginStatus.isLoggedIn()) {
            startJob(scope)
        }
        HSLoginStatus.hsLoginStates.filter { it.isLogin }.collectLatest {
            startJob(scope)
        }
    }

    private fun startJob(scope: CoroutineScope) {
        job?.cancel()
        job = scope.launch {
            // 先使用缓存值，再请求服务器更新
            val cacheMarginRelief = UserCache.getOrOpenUserCache()?.getBoolean("is_margin_relief") ?: false
            marginRelief = cacheMarginRelief
            // Only a Success result changes state. On failure, marginRelief keeps the cached
            // value.
            val netResult = retryWithBackoff {
                Result.requestNotNull<Boolean> {
                    // Turns the callback-based start() into a suspend call. Both success callbacks
                    // resume with the value, and the error callback resumes with
                    // HsNetworkException.
                    suspendCancellableCoroutine<Boolean?> { continuation ->
                        val baseUrl = HSAppUrl.Trade
                        val urlPath = "/api/reduceMarginFlag"
                        val params = emptyMap<String, Any>()
                        val type = HSRequestType.FormJson
                        val useCache = false
                        // Passing false as requestEnabled selects the lenient parse in
                        // queryServer, where a missing "ro" or an undecodable "data" gives null
                        // data instead of an error.
                        val provider = CachedApiProvider(baseUrl, urlPath, params, type, false, null)
                        provider.dcApiConfig.enabled = true
                        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                        provider.setUrlParams(baseUrl, urlPath, params, type)
                        // With useCache false, this block sets enabled to false and readStrategy
                        // to ONLY_SERVER.
                        provider.config {
                            if (useCache) {
                                enabled = true
                                readStrategy = DcReadStrategyType.CACHE_SERVER
                            } else {
                                enabled = false
                                readStrategy = DcReadStrategyType.ONLY_SERVER
                            }
                            dispatcher = defaultDispatcher()
                        }.start(
                            { continuation.resume(it as Boolean?) },
                            { continuation.resume(it as Boolean?) },
                            { code, msg ->
                                continuation.resumeWithException(
                                    HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                                )
                            }
                        )
                    }
                }
            }
            if (netResult is Result.Success) {
                marginRelief = netResult.value
                UserCache.getOrOpenUserCache()?.putBoolean("is_margin_relief", netResult.value)
            }
        }
    }
}
