/*
 * Looks up the ETF categories related to a security by turning a callback-based server request
 * into a suspending call. checkEtfCategories builds the form parameters, configures a
 * ServerCacheRequestProvider and starts it. The provider's callbacks resume the coroutine with the
 * list or with an HsNetworkException. The outcome is logged and flattened to a nullable list.
 */
package com.hs.kmp.biz.quote.biz.relatedetf

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object EtfCategoryService {
    /**
	 * 根据证券代码查询对应的ETF板块
	 * @param securityCode 证券代码
	 * @param dataType 数据类型
	 * @return 返回查询到的ETF板块名称
	 */
    suspend fun checkEtfCategories(securityCode: String, dataType: String): List<String>? {
        val result = Result.requestNotNull {
            val requestParams = buildMap {
                put("securityCode", securityCode)
                put("dataType", dataType)
            }
            // The caller stays suspended until one of the provider's callbacks resumes this
            // continuation. Cancelling the caller ends the wait, but nothing here stops the
            // request itself.
            suspendCancellableCoroutine<List<String>?> { continuation ->
                val provider = ServerCacheRequestProvider(
                    requestUrl = HSAppUrl.Hq,
                    requestPath = "hq/checkRelatedEtf",
                    requestParams = requestParams,
                    requestEnabled = false,
                    requestType = HSRequestType.FormJson,
                )
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(HSAppUrl.Hq, "hq/checkRelatedEtf", requestParams, HSRequestType.FormJson)
                // Both success callbacks resume with the delivered list, which may be null. The
                // error callback wraps the server code in an HsNetworkException whose last flag is
                // false only for codes 404 and 405.
                provider.config {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it) },
                    { continuation.resume(it) },
                    { code, msg ->
                        // 404 / 405 are reported as non-retryable
                        continuation.resumeWithException(
                            HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                        )
                    }
                )
            }
        }
        HSKLog.i("checkEtfCategories", "查询结果 $result")
        // Any failure captured in result, including the network exception above, becomes null
        // here, so callers cannot tell an error from a null server answer.
        return result.getOrNull()
    }
}
