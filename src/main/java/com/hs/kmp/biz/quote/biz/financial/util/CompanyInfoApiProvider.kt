/*
 * Supplies cryptocurrency introduction data to the datacenter. queryCache decodes a JSON row
 * stored under memoryKey(). queryServer posts through requestCryptocurrencyIntroduction and
 * converts the result. cacheData writes fetched data back under the same key, so later cache reads
 * find it. Cache reads and writes run on IO in the global scope.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import kotlinx.coroutines.flow.first
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

internal class CompanyInfoApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val formParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<CryptocurrencyIntroductionRaw?>() {

    /**
     * Bridges the launched read back into this suspend call; the try/catch means every outcome
     * ends in resume, so the caller is not left suspended.
     */
    override suspend fun queryCache(): CryptocurrencyIntroductionRaw? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // 读取本地缓存，解析失败按无缓存处理
            val cached = try {
                // Takes the first emission of the key query and its first row; no row or a null
                // value_ yields null without decoding.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                    ?.let { JsonUtils.json.decodeFromString<CryptocurrencyIntroductionRaw?>(it) }
            } catch (e: Exception) {
                null
            }
            continuation.resume(cached)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<CryptocurrencyIntroductionRaw?> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            formParams?.let { this.params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            // Forwarded so the response parser knows whether the payload is the whole body or its
            // data field; the request type defaults to FormJson.
            enabled = this@CompanyInfoApiProvider.enabled
            timeoutMillis = this@CompanyInfoApiProvider.timeoutMillis
        }
        val respData = withContext(Dispatchers.IO) {
            requestCryptocurrencyIntroduction(params)
        }
        return respData.dcConvert() as DcServerResult<CryptocurrencyIntroductionRaw?>
    }

    override fun cacheData(data: CryptocurrencyIntroductionRaw?) {
        // Writes only when the provider config is enabled; null data is still encoded and saved.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                saveCryptocurrencyIntroductionCache(key, data)
            }
        }
    }
}
