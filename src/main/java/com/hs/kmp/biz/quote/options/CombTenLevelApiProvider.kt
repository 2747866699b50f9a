/*
 * Loads option strategy ten-level quote data for the generic DcCommonApiProvider flow, fetching it
 * from the server and keeping a JSON copy in the common repository. queryServer builds a POST
 * ApiParams from the constructor values, runs fetchCombTenLevel on the IO dispatcher and converts
 * the outcome with dcConvert. cacheData and queryCache both use memoryKey() as the repository key,
 * so a written response is read back under the same key. Writes happen only when config.enabled
 * and run in the background without waiting.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombTenLevelResp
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
import kotlinx.serialization.builtins.nullable

//期权策略十档
class CombTenLevelApiProvider(
    private val url: HSBaseUrl, private val path: String,
    private val map: Map<String, Any?>?, private val requestType: HSRequestType?,
    private val enabled: Boolean, private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is computed on the calling coroutine before the background write is
            // launched.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // data must be an OptionCombTenLevelResp at runtime because the cast is
                // unconditional.
                writeCombTenLevelCache(memoryKey, data as OptionCombTenLevelResp)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // The caller stays suspended until the global-scope job calls resume with the decoded
        // result or null.
        return suspendCancellableCoroutine {
            getGlobalScope().launch(Dispatchers.IO) {
                // 缓存适配
                var result: OptionCombTenLevelResp?

                var json = ""
                try {
                    // Only the value_ of the first row in the flow's first emission is used; if
                    // there is no row or the value is null, json stays empty.
                    val value = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                    if (value != null) {
                        json = value
                    }
                } catch (e: Exception) {
                    // 查询失败时按空缓存处理
                }

                result = try {
                    // The nullable serializer lets a stored JSON null decode to null, while an
                    // empty json string fails to decode and is logged, so a cache miss also
                    // returns null.
                    JsonUtils.json.decodeFromString(OptionCombTenLevelResp.serializer().nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }

                it.resume(result)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            if (map != null) {
                params = map
            }
            method = HSHttpMethod.post
            // If no request type is given, FormJson is used, and params is only replaced when a
            // map was supplied.
            type = this@CombTenLevelApiProvider.requestType ?: HSRequestType.FormJson
            enabled = this@CombTenLevelApiProvider.enabled
            timeoutMillis = this@CombTenLevelApiProvider.timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            fetchCombTenLevel(params)
        }.dcConvert()
    }
}
