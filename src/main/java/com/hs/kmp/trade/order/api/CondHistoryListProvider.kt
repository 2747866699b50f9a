/*
 * Supplies a CondTradeListBean to the DcCommonApiProvider base, either from a local cache or from
 * a POST request. cacheData encodes the bean to JSON and stores it under memoryKey() on an IO
 * coroutine without waiting. queryCache reads the same key back and decodes it, giving null on any
 * failure. queryServer builds ApiParams from the constructor values, sends the request, parses the
 * body into RespData, passes it through HSNetwork.responseChain and converts the resulting Either
 * with dcConvert.
 */
package com.hs.kmp.trade.order.api

import arrow.core.getOrElse
import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import arrow.core.Either
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.order.bean.CondTradeListBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class CondHistoryListProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<CondTradeListBean>() {

    /**
     * Writes only when config.enabled is true. The method returns before the insert runs, so a
     * queryCache called right afterwards may not see the new value.
     */
    override fun cacheData(data: CondTradeListBean) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    // An encoding failure is logged, and null is then passed to
                    // insertOrReplaceItem as the value for the key.
                    JsonUtils.json.encodeToString(CondTradeListBean.serializer().nullable, data as CondTradeListBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * Bridges the launched IO read back to the suspending caller. Both steps catch their own
     * exceptions, so resume is reached on every path.
     */
    override suspend fun queryCache(): CondTradeListBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // A failed cache read falls back to an empty string
            val cacheCondTradeListPageStr = try {
                // Only the first row returned for the key is read. A missing row or a null value_
                // becomes an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    .getOrNull(0)
                    ?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val cached = try {
                // An empty or malformed string throws here and the error is logged, so queryCache
                // then returns null.
                JsonUtils.json.decodeFromString(CondTradeListBean.serializer().nullable, cacheCondTradeListPageStr)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cacheCondTradeListPageStr 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(cached)
        }
    }

    override suspend fun queryServer(): DcServerResult<CondTradeListBean> {
        val apiParams = ApiParams().apply {
            baseUrl = this@CondHistoryListProvider.baseUrl
            urlPath = this@CondHistoryListProvider.path
            // The map is cast to non-null values. When requestParams is null, params keeps
            // whatever ApiParams set by default.
            requestParams?.let { params = it as Map<String, Any> }
            method = HSHttpMethod.post
            // The method is always POST; the request type falls back to FormJson when none was
            // given.
            type = this@CondHistoryListProvider.requestType ?: HSRequestType.FormJson
            enabled = this@CondHistoryListProvider.enabled
            timeoutMillis = this@CondHistoryListProvider.timeoutMillis
        }
        val result = withContext<Either<HttpError, RespData<CondTradeListBean>>>(Dispatchers.IO) {
            // An HttpError from the request leaves the withContext block at once and is returned
            // as the result.
            val content = Requests.requestOriginal(apiParams).onLeft {
                return@withContext it.left()
            }.getOrElse { "{}" }
            val respData = try {
                HSKLog.i("==HSRQUEST==", "响应数据: $content")

                val elem = JsonUtils.json.parseToJsonElement(content)
                // A top-level JSON array or primitive is reported as HttpError.Unknown.
                if (elem !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext HttpError.Unknown(Exception("response 异常")).left()
                }
                val body = Requests.fixResponseBody(elem)
                // The enabled flag also chooses the body layout. When it is false, both ro and
                // data are optional and either may end up null.
                val newRo = if (apiParams.enabled) {
                    // "ro" is required here and the whole body is decoded as the data
                    val ro = body["ro"]
                        ?: return@withContext HttpError.Unknown(Exception("response 异常")).left()
                    RespData<CondTradeListBean>(
                        ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                        data = JsonUtils.json.decodeFromJsonElement<CondTradeListBean?>(body),
                    )
                } else  {
                    val ro = if (body["ro"] != null) {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(body["ro"]!!)
                    } else {
                        null
                    }
                    val data = if (body["data"] != null) {
                        try {
                            // A data field that fails to decode is logged and becomes null without
                            // failing the request. An ro decode error instead reaches the outer
                            // catch.
                            JsonUtils.json.decodeFromJsonElement<CondTradeListBean?>(body["data"]!!)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${body["data"]}")
                            null
                        }
                    } else {
                        null
                    }
                    RespData(ro = ro, data = data)
                }
                // Each RespData built here passes through the response chain before being
                // returned. An exception thrown there becomes HttpError.Unknown.
                HSNetwork.responseChain(newRo)
                newRo
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return@withContext HttpError.Unknown(e).left()
            }

            return@withContext respData.right()
        }
        // Turns the Either into the DcServerResult type that the provider base works with.
        return result.dcConvert()
    }
}
