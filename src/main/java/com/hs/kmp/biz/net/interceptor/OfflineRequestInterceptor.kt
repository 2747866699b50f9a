package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.ResponseCode
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * An interceptor to manage requests when the user is in an offline or session-transitioning state.
 *
 * This interceptor ensures that API requests are not sent prematurely when the user has a token
 * but no Session ID (SID). It uses a [Mutex] to queue requests and allows a grace period for
 * the SID to be restored. If the SID is not restored within the grace period, it throws an
 * [HSException] with an `Offline` response code.
 *
 * It supports whitelisting for specific API endpoints that should always be allowed to proceed.
 */
class OfflineRequestInterceptor : Interceptor {
    private val requestMutex = Mutex()

    private fun isWhitelisted(uri: String): Boolean {
        // Removes at most one slash at each end, so "/a/b/" matches the entry "a/b". Matching is
        // exact, not by prefix.
        val path = uri.removePrefix("/").removeSuffix("/")
        return APIWhitelist.whiteList.any { allowedPath ->
            path == allowedPath
        }
    }

    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        val uri = chain.requestWrapper().apiParams.urlPath

        // A request with this header set to "1" skips every offline check.
        if (chain.requestWrapper().apiParams.headers["offline-mode"] == "1"){
            return chain.proceed(chain.requestWrapper())
        }

        if (isWhitelisted(uri)) {
            return chain.proceed(chain.requestWrapper())
        }

        // Checked without the lock so that the usual case never waits on the mutex.
        if (!HSUserManager.hasTokenButNoSid()) {
            return chain.proceed(chain.requestWrapper())
        }

        // Waiting requests are served one at a time. If the SID is restored while one waits, the
        // ones queued behind it skip the delay. If it stays missing, each waits its own 2000 ms,
        // so N requests can take about N × 2 s.
        requestMutex.withLock {
            if (HSUserManager.hasTokenButNoSid()) {
                delay(2000)
                if (HSUserManager.hasTokenButNoSid()) {
                    throw HSException(ResponseCode.Offline.code, "")
                }
            }
        }

        // Reached only after the SID has returned, with the lock already released.
        return chain.proceed(chain.requestWrapper())
    }

    override suspend fun interceptSSE(chain: Interceptor.Chain): Flow<ServerSentEvent>? {
        return super.interceptSSE(chain)
    }
}
