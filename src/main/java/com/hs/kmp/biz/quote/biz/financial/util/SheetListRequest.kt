/*
 * Feeds DcCommonApiProvider with sheet-list data through three overrides: a POST to the server, a
 * JSON copy written to the common cache repository, and that copy read back. Both cache paths run
 * on Dispatchers.IO in the global scope and use memoryKey() as the row key. Values are stored as
 * JSON of a nullable SheetListDataBean and decoded with the same serializer. A failed read, a
 * missing row or a failed decode ends as null rather than an exception.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

internal class SheetListRequest(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val map: Map<String, String>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        // Nothing is written unless config.enabled is set. The write is launched without waiting,
        // so cacheData returns before the row is stored.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // If data is not a SheetListDataBean, the cast throws inside this try. The error
                // is logged and a null json is still written under the key.
                val json = try {
                    JsonUtils.json.encodeToString(SheetListDataBean.serializer().nullable, data as SheetListDataBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                // The text stays an empty string when there is no row, the stored value is null,
                // or the repository read throws.
                var text = ""
                try {
                    val list = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    val value = list.getOrNull(0)?.value_
                    if (value != null) {
                        text = value
                    }
                } catch (e: Exception) {
                    // 读取缓存失败时按空字符串解析
                }
                // kotlinx.serialization throws on an empty string, so a cache miss is logged here
                // and the coroutine resumes with null.
                val data = try {
                    JsonUtils.json.decodeFromString(SheetListDataBean.serializer().nullable, text)
                } catch (e: Exception) {
                    HSKLog.error("JSON\u5b57\u7b26\u4e32 $text \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                    null
                }
                // The coroutine is resumed exactly once, on both a hit and a miss.
                cont.resume(data)
            }
        }
    }

    /**
     * The cast throws ClassCastException if dcConvert returns anything other than a
     * DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val api: ApiParams = ApiParams().also {
            it.baseUrl = url
            it.urlPath = urlPath
            // Params are set only when a map was given. The method is always POST, and a null
            // requestType falls back to FormJson.
            if (map != null) {
                it.params = map
            }
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        // 网络请求
        val result = withContext(Dispatchers.IO) { sendSheetListRequest(api) }
        return result.dcConvert()
    }
}
