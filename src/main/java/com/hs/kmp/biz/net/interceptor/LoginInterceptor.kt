/*
 * Holds back requests outside the whitelist while a token exists without a sid. A shared mutex
 * lets one coroutine at a time start auto-login, with a two-second limit, before the request is
 * sent. Any exception from the rest of the chain is logged and rethrown.
 */
package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.loginstrategy.AutoLoginManager
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

class LoginInterceptor : Interceptor {
    private val mutex = Mutex()

    private fun isWhitelisted(urlPath: String): Boolean {
        // Slashes at both ends are stripped, so "/a/b/" and "a/b" match the same whitelist entry.
        val normalizedUrlPath = urlPath.removePrefix("/").removeSuffix("/")
        return normalizedUrlPath in APIWhitelist.whiteList
    }

    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        val requestWrapper = chain.requestWrapper()
        val urlPath = requestWrapper.apiParams.urlPath
        if (HSUserManager.hasTokenButNoSid() && !isWhitelisted(urlPath)) {
            // 串行等待自动登录，最多 2 秒，之后再发请求
            mutex.withLock {
                // Checked again after taking the lock, because a coroutine that waited may find
                // that an earlier holder already got a sid.
                if (HSUserManager.hasTokenButNoSid()) {
                    // On timeout the block yields null, withLock returns and the lock is released.
                    withTimeoutOrNull(2000L) {
                        if (HSUserManager.hasTokenButNoSid()) {
                            AutoLoginManager.launchAutoLogin()
                        }
                    }
                }
            }
        }
        try {
            val requestWrapper = chain.requestWrapper()
            return chain.proceed(requestWrapper)
        } catch (e: Exception) {
            println("LoginInterceptor: $e")
            throw e
        }
    }
}
