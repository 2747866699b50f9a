/*
 * Serves the option price-change ranking to the data-center provider framework. It also stores the
 * last result in the common cache repository and reads it back. queryServer turns the constructor
 * settings into a POST ApiParams and runs Requests.request on the IO dispatcher. It converts the
 * result with dcConvert. cacheData writes the data as JSON under memoryKey(), and queryCache reads
 * back the first row under the same key. That shared key is what pairs a write with a later read.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * 期权涨跌幅排行版
 */
class MoveRankListByFilterProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<OptionChangeMainData?>() {

    /**
     * Gated by config.enabled, not by the constructor's enabled flag. The write runs in a launched
     * coroutine, so this returns before the row is stored.
     */
    override fun cacheData(data: OptionChangeMainData?) {
        if (config.enabled) {
            // 缓存数据
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val jsonStr = try {
                    JsonUtils.json.encodeToString(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // On an encode failure, null is still written, replacing any earlier row for
                    // the key.
                    null
                }
                // The same key fills both arguments, so each write overwrites the previous row for
                // this provider's key.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, jsonStr)
            }
        }
    }

    /**
     * The read runs in a launched IO coroutine, and this call suspends until that coroutine hands
     * back the decoded bean through resume.
     */
    override suspend fun queryCache(): OptionChangeMainData? {
        return suspendCancellableCoroutine { continuation ->
            // 读取缓存
            getGlobalScope().launch(Dispatchers.IO) {
                val jsonStr = try {
                    // first() takes one emission of the query flow and then its first row; an
                    // empty result gives the empty-text fallback.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    // 读取失败时按空字符串解析
                    ""
                }
                val bean = try {
                    // Any decode failure, the fallback text included, is logged and gives a null
                    // bean rather than throwing.
                    JsonUtils.json.decodeFromString<OptionChangeMainData?>(jsonStr)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(bean)
            }
        }

    }

    override suspend fun queryServer(): DcServerResult<OptionChangeMainData?> {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@MoveRankListByFilterProvider.baseUrl
            this.urlPath = this@MoveRankListByFilterProvider.path
            // When requestParams is null, ApiParams keeps its own default params.
            if (this@MoveRankListByFilterProvider.requestParams != null) {
                this.params = this@MoveRankListByFilterProvider.requestParams
            }
            // Always a POST; the body type falls back to FormJson when none is given.
            this.method = HSHttpMethod.post
            this.type = this@MoveRankListByFilterProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@MoveRankListByFilterProvider.enabled
            this.timeoutMillis = this@MoveRankListByFilterProvider.timeoutMillis
        }
        // The network call is moved to the IO dispatcher; the caller's context is restored for the
        // conversion.
        val inner = withContext(Dispatchers.IO) {
            Requests.request<OptionChangeMainData>(apiParams)
        }
        return inner.dcConvert()
    }
}
