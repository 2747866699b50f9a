/*
 * Provides a yesterday position market-value list through DcCommonApiProvider, backed by both a
 * local cache and a server request. cacheData encodes the DTO to JSON and stores it under
 * memoryKey() from a background coroutine. queryCache reads that same key back and decodes it,
 * suspending until the background read resumes it. queryServer builds a POST request from the
 * constructor values, parses the raw response into a RespData and hands the Either result to
 * dcConvert.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.YesterdayPositionMVListDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

class YesterdayPositionMVListProvider(private val baseUrl: HSBaseUrl,
                                      private val path: String,
                                      private val requestParams: Map<String, @JvmSuppressWildcards Any>?,
                                      private val requestType: HSRequestType?,
                                      private val enabled: Boolean,
                                      private val timeoutMillis: Long?,
): DcCommonApiProvider<YesterdayPositionMVListDto>() {

    /**
     * Nothing is written unless config.enabled is true. The call returns at once and the insert
     * runs later on the IO dispatcher, so the entry may not exist yet when this returns.
     */
    override fun cacheData(data: YesterdayPositionMVListDto) {
        if (config.enabled) {
            // The key is computed before launching and is then used as both key arguments of
            // insertOrReplaceItem.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                // 序列化失败时缓存 null
                val value = try {
                    JsonUtils.json.encodeToString(YesterdayPositionMVListDto.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // A failed encode stores null under the key, replacing any earlier entry for it.
                repository.insertOrReplaceItem(memoryKey, memoryKey, value)
            }
        }
    }

    override suspend fun queryCache(): YesterdayPositionMVListDto? {
        // The launched read resumes the continuation once, with either the decoded bean or null,
        // which bridges the global-scope job back to the suspended caller.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // 读取缓存失败时按空字符串处理
                val value = try {
                    // first() takes one emission of the query flow, and firstOrNull() takes its
                    // first row; a missing row or a null value becomes the empty string.
                    val item = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().firstOrNull()
                    item?.value_?:""
                } catch (e: Exception) {
                    ""
                }
                val bean = try {
                    // The nullable serializer lets a stored JSON null decode to null; any decode
                    // exception is logged and also yields null.
                    JsonUtils.json.decodeFromString(YesterdayPositionMVListDto.serializer().nullable, value)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(bean)
            }
        }
    }

    override suspend fun queryServer() = run {
        val params = ApiParams().apply {
            this.baseUrl = this@YesterdayPositionMVListProvider.baseUrl
            this.urlPath = this@YesterdayPositionMVListProvider.path
            // When requestParams is null, ApiParams keeps its own default params.
            if (requestParams != null) this.params = this@YesterdayPositionMVListProvider.requestParams!!
            method = HSHttpMethod.post
            // If requestType is null, the elvis branch sets FormJson instead; for example, passing
            // null gives type FormJson.
            this@YesterdayPositionMVListProvider.requestType?.let {
                this.type = it
            }?: let {
                this.type = HSRequestType.FormJson
            }
            enabled = this@YesterdayPositionMVListProvider.enabled
            timeoutMillis = this@YesterdayPositionMVListProvider.timeoutMillis
        }
        // A transport failure from requestOriginal is returned as its own Left, without any
        // parsing.
        withContext(Dispatchers.IO) {
            val respJsonStr = when (val result = Requests.requestOriginal(params)) {
                is Either.Right -> result.value as String
                is Either.Left -> return@withContext Either.Left(result.value)
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $respJsonStr")
                // A body that parses to something other than a JSON object, such as an array,
                // becomes an Unknown error.
                val json = JsonUtils.json.parseToJsonElement(respJsonStr) as? JsonObject ?: run {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixedJson = Requests.fixResponseBody(json)

                // 为 true 时整个响应体解析为数据并要求存在 ro，否则只解析 ro 和 data 字段
                val hsRespData = if (params.enabled) {
                    fixedJson.get("ro")?.let {
                        RespData(
                            ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it),
                            data = JsonUtils.json.decodeFromJsonElement(YesterdayPositionMVListDto.serializer().nullable, fixedJson)
                        )
                    } ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                } else {
                    // Here a missing ro is allowed. A data decode failure is logged and turned
                    // into null data, so the result is still Right, while an ro decode failure
                    // reaches the outer catch and becomes Left.
                    RespData(
                        ro = fixedJson.get("ro")?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) },
                        data = try { fixedJson.get("data")?.let { JsonUtils.json.decodeFromJsonElement(YesterdayPositionMVListDto.serializer().nullable, it) } } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedJson.get("data")}")
                            null
                        },
                    )
                }
                // responseChain sees every parsed RespData before it is returned, and anything it
                // throws is also turned into Left by the catch below.
                HSNetwork.responseChain(hsRespData)
                Either.Right(hsRespData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
                return@withContext Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }

}
