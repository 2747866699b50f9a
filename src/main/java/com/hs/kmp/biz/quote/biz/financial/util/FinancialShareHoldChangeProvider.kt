/*
 * Fetches shareholder holding-change data as a ShareholderDistributedBean through the
 * DcCommonApiProvider contract. queryServer posts a request and parses the reply, cacheData writes
 * a JSON copy to the common repository, and queryCache reads that copy back. Both cache methods
 * key the row by memoryKey(), so queryCache decodes whatever text cacheData stored under that key.
 * Cache work is launched in the global scope on Dispatchers.IO, and the server call runs inside
 * withContext on the same dispatcher. Most encoding, reading and parsing errors are logged and
 * turn into null or a Left HttpError.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderDistributedBean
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

// 获取 股东增减持
class FinancialShareHoldChangeProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis:Long?
) :
    DcCommonApiProvider<ShareholderDistributedBean?>() {

    override fun cacheData(data: ShareholderDistributedBean?) {
        // Caching happens only when the inherited config is enabled; otherwise the fetched data is
        // not written at all.
        if (config.enabled) {
            val key = memoryKey()
            // The job is launched without being awaited, so cacheData returns before the row is
            // written, and a queryCache that runs straight after may still read the older value.
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.let {
                    // If encoding fails, jsonString is null, and that null is still handed to
                    // insertOrReplaceItem under the same key.
                    val jsonString = try {
                        JsonUtils.json.encodeToString<ShareholderDistributedBean?>(data)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                    it.insertOrReplaceItem(key, key, jsonString)
                }
            }
        }
    }

    /**
     * The caller stays suspended until the launched IO job calls resume. Every exception in both
     * try blocks is caught, so the job resumes with either the decoded bean or null.
     */
    override suspend fun queryCache(): ShareholderDistributedBean? = suspendCancellableCoroutine {
        getGlobalScope().launch(Dispatchers.IO) {
            // A missing row, a null value or a failed read all become an empty string, which then
            // goes through the same decode path as stored text.
            val jsonString = try {
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    .getOrNull(0)?.value_.orEmpty()
            } catch (e: Exception) {
                ""
            }
            val respData = try {
                JsonUtils.json.decodeFromString<ShareholderDistributedBean?>(jsonString)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $jsonString 解码异常", e, JsonUtils.getTag())
                null
            }
            it.resume(respData)
        }
    }

    override suspend fun queryServer(): DcServerResult<ShareholderDistributedBean?> {
        val requestParams = ApiParams().apply {
            this.baseUrl = this@FinancialShareHoldChangeProvider.baseUrl
            this.urlPath = this@FinancialShareHoldChangeProvider.urlPath
            // Params are assigned only when queryParams is non-null; otherwise ApiParams keeps its
            // own default.
            this@FinancialShareHoldChangeProvider.queryParams?.let {
                this.params = it
            }
            // The method is always POST, whatever the constructor received. Only the body type has
            // a fallback: FormJson when requestType is null.
            this.method = HSHttpMethod.post
            this.type = this@FinancialShareHoldChangeProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@FinancialShareHoldChangeProvider.enabled
            this.timeoutMillis = this@FinancialShareHoldChangeProvider.timeoutMillis
        }

        return withContext<Either<HttpError, RespData<ShareholderDistributedBean?>>>(Dispatchers.IO) {
            val result = Requests.requestOriginal(requestParams)
            // A transport error is returned unchanged, so the parsing below works only on a
            // successful body string.
            if (result is Either.Left) {
                return@withContext Either.Left(result.value)
            }
            val body: String = when (result) {
                is Either.Right -> result.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val rawResponse = JsonUtils.json.parseToJsonElement(body)
                // A reply that parses to an array or a primitive is reported as an unknown error.
                // Text that is not valid JSON throws instead and is caught at the bottom.
                if (rawResponse !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixedBody = Requests.fixResponseBody(rawResponse)

                // With enabled set, ro is mandatory and the bean is decoded from the whole object
                // rather than from a data field. A decode failure here reaches the outer catch and
                // becomes a Left. Without enabled, both fields are optional, and only a bad data
                // field is tolerated as null; a bad ro still ends in the catch.
                val respData = if (requestParams.enabled) {
                    val roElement = fixedBody["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData<ShareholderDistributedBean?>(
                        ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement),
                        data = JsonUtils.json.decodeFromJsonElement<ShareholderDistributedBean?>(fixedBody),
                    )
                } else {
                    RespData<ShareholderDistributedBean?>(
                        ro = fixedBody["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                        },
                        data = fixedBody["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement<ShareholderDistributedBean?>(it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${requestParams.urlPath}): ${e} - ${fixedBody["data"]}"
                                )
                                null // 解析失败时返回 null
                            }
                        },
                    )
                }
                // Any exception thrown by responseChain is also caught below and returned as
                // Left(HttpError.Unknown).
                HSNetwork.responseChain(respData)

                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }

}
