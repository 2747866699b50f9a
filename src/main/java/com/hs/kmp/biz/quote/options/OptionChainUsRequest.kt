/*
 * Loads a US option chain list from a local cache or from the server, and writes fresh data back
 * to that cache. Cache reads and writes run on Dispatchers.IO in the global scope and share the
 * memoryKey() key, with the list stored as JSON. The server path builds POST ApiParams from the
 * constructor values, runs PreOptionChainRequest, and passes its Either result to dcConvert.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 美股期权链请求实现
 * 继承 DcCommonApiProvider，使用 path 字段
 *
 * @param url API 基础地址
 * @param path API 路径
 * @param paramMap 请求参数
 * @param type 请求类型
 * @param enabled 是否启用 ro 结构
 * @param timeout 超时时间
 */
class OptionChainUsRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<Any?>() {

    /**
     * 重写缓存写入，使用本模块的 PreOptionChainCacheWriter
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            // Fire and forget: cacheData returns before the write finishes, and nothing reports
            // its outcome.
            getGlobalScope().launch(Dispatchers.IO) {
                PreOptionChainCacheWriter(key, data).write()
            }
        }
    }

    /**
     * Bridges the launched read into this suspend call. The continuation is resumed exactly once,
     * because both try blocks catch their exceptions and fall through to resume.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        // 使用 globalScope 执行缓存读取
        getGlobalScope().launch(Dispatchers.IO) {
            val cacheModels = try {
                val repository = DcCacheUtil.commonRepository
                // first() takes one emission of the query flow, so the read ends instead of
                // observing later changes.
                val cacheList = repository.selectByKey0(memoryKey()).first()
                // Only the first row counts; no row, or a null value_, gives an empty string.
                cacheList.getOrNull(0)?.value_ ?: ""
            } catch (exception: Exception) {
                ""
            }

            val cacheString = cacheModels
            val result = try {
                // The nullable serializer lets a stored JSON null decode to null; text that fails
                // to decode is logged and resumed as null.
                JsonUtils.json.decodeFromString(
                    deserializer = ListSerializer(OptionChainItem.serializer()).nullable,
                    string = cacheString
                )
            } catch (exception: Exception) {
                HSKLog.error("JSON字符串 $cacheString 解码异常", exception, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val request = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = path
            paramMap?.let { this.params = it }
            this.method = HSHttpMethod.post
            // Method is always POST; a null requestType falls back to FormJson.
            this.type = this@OptionChainUsRequest.requestType ?: HSRequestType.FormJson
            // PreOptionChainRequest reads this flag to decide whether ro is required.
            this.enabled = this@OptionChainUsRequest.enabled
            this.timeoutMillis = timeout
        }

        val result = withContext(Dispatchers.IO) {
            // 使用本模块的 PreOptionChainRequest 请求期权链数据
            PreOptionChainRequest(request).request()
        }
        return dcConvert(result)
    }
}
