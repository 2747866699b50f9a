/*
 * Supplies the sign-agreement list bean to its data-center provider base class from two sources: a
 * local key-value cache and a POST request. cacheData encodes a bean to JSON and writes it in the
 * background under memoryKey(), and queryCache reads the string stored under the same key and
 * decodes it, giving null on any failure. queryServer builds request parameters from the
 * constructor values, splits the raw response into an "ro" status and a "data" bean, and passes
 * the result through the network response chain before converting it with dcConvert.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import arrow.core.flatMap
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
import com.hs.kmp.biz.platform.agreement.CheckSignAgreementListBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

/**
 * 平台协议签署检测的数据提供者：请求服务端（POST），并按 memoryKey 读写本地缓存
 */
class CheckPlatformSignAgreementProvider(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val extraParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<CheckSignAgreementListBean>() {

    /**
     * Writes only when the base class's config.enabled is true, which is separate from the
     * constructor's enabled flag that governs response parsing.
     */
    override fun cacheData(data: CheckSignAgreementListBean) {
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched on the global scope, so the caller returns before the entry is
            // stored.
            getGlobalScope().launch(Dispatchers.IO) {
                val convertObjToStr = try {
                    JsonUtils.json.encodeToString<CheckSignAgreementListBean>(data as CheckSignAgreementListBean)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // When encoding fails, the repository is still called, with a null value under
                    // the key.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key,
                    key,
                    convertObjToStr
                )
            }
        }
    }

    override suspend fun queryCache(): CheckSignAgreementListBean? {
        // Bridges a job launched on the global scope back to the suspended caller, which resumes
        // exactly once with the decoded bean or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cacheData = try {
                    // Reads the first emission of the query flow and its first row; a missing row
                    // or any exception gives an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }

                // 将缓存json字符串解码成数据实体
                val checkAgreementBean = try {
                    // Any decode failure, including text that is not valid JSON, is logged and
                    // turned into null rather than thrown.
                    JsonUtils.json.decodeFromString<CheckSignAgreementListBean?>(cacheData)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(checkAgreementBean)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<CheckSignAgreementListBean> {
        val apiParams = ApiParams()
        apiParams.baseUrl = baseUrl
        apiParams.urlPath = apiPath
        if (extraParams != null) apiParams.params = extraParams
        apiParams.method = HSHttpMethod.post
        // Falls back to FormJson when no request type was given.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis

        // A Left from requestOriginal passes through flatMap unchanged, and only a successful raw
        // body is parsed here.
        val result = withContext<Either<HttpError, RespData<CheckSignAgreementListBean>>>(Dispatchers.IO) {
            Requests.requestOriginal(apiParams).flatMap { response ->
                // 原始响应数据
                return@flatMap try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $response")
                    val json = JsonUtils.json.parseToJsonElement(response)
                    // A body that parses to something other than an object, such as a JSON array,
                    // becomes a Left.
                    if (json !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }

                    val res = Requests.fixResponseBody(json)
                    val data = if (apiParams.enabled) {
                        // When enabled, a missing "ro" field makes the result a Left, and the bean
                        // is decoded from the "data" field of the response object.
                        val roElement = res["ro"] ?: return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常")))
                        // Decode errors for "ro" or "data" on this path are not caught locally, so
                        // the outer catch turns them into a Left.
                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                        val checkSignAgreementListBean = res["data"]?.let { JsonUtils.json.decodeFromJsonElement<CheckSignAgreementListBean?>(it) }
                        RespData(ro, checkSignAgreementListBean)
                    } else {
                        // With parsing not enabled, a missing "ro" leaves ro null, and the result
                        // is still a Right.
                        val ro: RespData.Ro? = res["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                        var checkSignAgreementListBean: CheckSignAgreementListBean? = null
                        res["data"]?.let {
                            try {
                                checkSignAgreementListBean = JsonUtils.json.decodeFromJsonElement<CheckSignAgreementListBean>(it)
                            } catch (e: Exception) {
                                // A "data" decode failure here is only logged, and the bean stays
                                // null.
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${res["data"]}")
                            }
                        }
                        RespData(ro, checkSignAgreementListBean)
                    }
                    // The response chain sees only a RespData that was fully built, before it is
                    // wrapped as a Right.
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
        // The Either from the request and parse steps is mapped into the provider's server result
        // type.
        return result.dcConvert()
    }
}
