/*
 * Supplies crypto-trading agreement data to the data-center provider framework, from a local cache
 * or from the server. cacheData writes the bean as JSON in the background, and queryCache reads it
 * back by the same memoryKey. queryServer sends a POST built from the constructor settings and
 * converts the fetch result into a DcServerResult.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.CryptoCurrencyTradingBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

internal class PlatformApiAllowTradeCryptoProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<CryptoCurrencyTradingBean>() {

    override fun cacheData(data: CryptoCurrencyTradingBean) {
        // Caching is skipped unless config.enabled. The key is computed before the coroutine
        // starts, and the write is fire-and-forget on the global scope, so callers do not wait for
        // it.
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(context = Dispatchers.IO) {
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = memoryKey,
                    key1 = memoryKey,
                    value = try {
                        // An encoding failure is logged and the row is still written, with a null
                        // value.
                        JsonUtils.json.encodeToString<CryptoCurrencyTradingBean?>(data as CryptoCurrencyTradingBean?)
                    } catch (e: Exception) {
                        HSKLog.error(
                            message = "encodeToString throw Exception",
                            throwable = e,
                            tag = JsonUtils.getTag()
                        )
                        null
                    },
                )
            }
        }
    }

    override suspend fun queryCache(): CryptoCurrencyTradingBean? {
        // The read runs in a global-scope coroutine on IO, not in the caller's coroutine; the
        // caller resumes only when that coroutine calls resume.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(context = Dispatchers.IO) {
                val valueStr = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first().getOrNull(0)?.value_.orEmpty()
                } catch (_: Exception) {
                    ""
                }
                // A missing row or failed read arrives here as an empty string. Any decode error
                // is logged with the raw text and gives null, the same result as an absent entry.
                val cacheValue: CryptoCurrencyTradingBean? = try {
                    JsonUtils.json.decodeFromString<CryptoCurrencyTradingBean?>(valueStr)
                } catch (e: Exception) {
                    HSKLog.error(
                        message = "JSON字符串 $valueStr 解码异常",
                        throwable = e,
                        tag = JsonUtils.getTag(),
                    )
                    null
                }
                continuation.resume(cacheValue)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<CryptoCurrencyTradingBean> {
        val params: ApiParams = ApiParams()
        params.baseUrl = baseUrl
        params.urlPath = path
        // Null request params leave the ApiParams default in place.
        if (this.requestParams != null) {
            params.params = this.requestParams
        }
        // The method is always POST; the body type falls back to FormJson, and a null timeout is
        // passed as is.
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeout
        // The fetch runs on the IO dispatcher; dcConvert runs after control returns to the
        // caller's context.
        return withContext(context = Dispatchers.IO) {
            CryptoTradingFetch(params).fetch()
        }.dcConvert<CryptoCurrencyTradingBean>()
    }
}
