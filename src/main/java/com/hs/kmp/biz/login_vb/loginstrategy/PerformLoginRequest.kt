/*
 * Turns a login call into one suspended result in two ways. The internal performLoginRequest sends
 * ApiParams through Requests.requestOriginal, parses the body as a JSON object and builds a
 * RespData of the user bean, returning transport and parse failures as HttpError on the left. The
 * private overload wraps a DcCommonApiProvider in suspendCancellableCoroutine. Its queryServer
 * posts a form request, while queryCache and cacheData read and write the JSON-encoded bean in the
 * common repository under memoryKey(). The provider's callbacks resume the shared continuation
 * with a bean or an HsNetworkException.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import arrow.core.Either
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

/**
 * Sends the login request, decodes the response body into a [RespData] of
 * the user bean and runs it through the response chain. Transport and
 * parsing failures are returned as [HttpError].
 */
internal suspend fun performLoginRequest(params: ApiParams): arrow.core.Either<HttpError, RespData<com.hs.kmp.biz.login_vb.HSUserBean?>> {
    // A transport failure is passed through unchanged; only a Right reaches the parsing below.
    val either = com.hs.kmp.baselib.net.Requests.requestOriginal(params)
    if (either.isLeft()) return Either.Left(either.leftOrNull()!!)

    // A null body becomes an empty object, which fails for lack of "ro" when params.enabled is set
    // and otherwise yields RespData(null, null).
    val responseString = either.getOrNull() ?: "{}"

    return try {
        com.hs.kmp.baselib.logger.HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
        val json = com.hs.kmp.baselib.utils.JsonUtils.json
        val rootElement = json.parseToJsonElement(responseString)
        // A body that parses to an array or primitive, such as [], is rejected here rather than
        // decoded.
        if (rootElement !is JsonObject) {
            com.hs.kmp.baselib.logger.HSKLog.e("==HSRQUEST==", "响应解析错误")
            Either.Left(HttpError.Unknown(Exception("response 异常")))
        } else {
            val fixed = com.hs.kmp.baselib.net.Requests.fixResponseBody(rootElement)
            val respDataAny: RespData<com.hs.kmp.biz.login_vb.HSUserBean?>
            // With params.enabled a missing "ro" returns Left and a malformed "data" throws into
            // the outer catch; an absent "data" decodes from JsonNull to a null bean.
            if (params.enabled) {
                // The user bean is read from the "data" element; "ro" is required here.
                val roElement = fixed["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro =
                    json.decodeFromJsonElement(
                        com.hs.kmp.baselib.net.base.RespData.Ro.serializer(),
                        roElement,
                    )
                val userBean =
                    json.decodeFromJsonElement(com.hs.kmp.biz.login_vb.HSUserBean.serializer().nullable, fixed["data"] ?: kotlinx.serialization.json.JsonNull)
                respDataAny = com.hs.kmp.baselib.net.base.RespData(ro, userBean)
            } else {
                // On this lenient path both parts are optional, so a body with "data" but no "ro"
                // gives RespData(null, bean).
                val ro: com.hs.kmp.baselib.net.base.RespData.Ro? =
                    fixed["ro"]?.let {
                        json.decodeFromJsonElement(com.hs.kmp.baselib.net.base.RespData.Ro.serializer(), it)
                    }
                var data: com.hs.kmp.biz.login_vb.HSUserBean? = null
                val dataElement = fixed["data"]
                if (dataElement != null) {
                    // A malformed "data" here is only logged and leaves data null, so the response
                    // still succeeds.
                    try {
                        data =
                            json.decodeFromJsonElement(
                                com.hs.kmp.biz.login_vb.HSUserBean.serializer().nullable,
                                dataElement,
                            )
                    } catch (e: Exception) {
                        com.hs.kmp.baselib.logger.HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${fixed["data"]}",
                        )
                    }
                }
                respDataAny = com.hs.kmp.baselib.net.base.RespData(ro, data)
            }
            // The response chain sees the built object before it is returned; anything it throws
            // is caught below and becomes a Left.
            com.hs.kmp.baselib.net.request.HSNetwork.responseChain(respDataAny)
            Either.Right(respDataAny)
        }
    } catch (e: Exception) {
        com.hs.kmp.baselib.logger.HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}

private suspend fun performLoginRequest(api: String, params: Map<String, Any>): HSUserBean {
    val urlParams = Pair(api, params)
    // The continuation is typed Any? so the shared callback classes fit; the final cast to
    // HSUserBean throws if a callback resumes with null.
    return suspendCancellableCoroutine<Any?> { impl ->
        val handler = object : DcCommonApiProvider<HSUserBean?>() {
            override suspend fun queryServer() = ApiParams().apply {
                baseUrl = HSAppUrl.Gateway
                urlPath = urlParams.first
                this.params = urlParams.second
                method = HSHttpMethod.post
                type = HSRequestType.Form
                enabled = false
                timeoutMillis = null
            }.let { apiParams ->
                withContext(Dispatchers.IO) {
                    // The request runs on the IO dispatcher, and its result is then passed through
                    // dcConvert.
                    Requests.request<HSUserBean>(apiParams)
                }.dcConvert()
            }

            override suspend fun queryCache(): HSUserBean? {
                // The repository read is bridged into this suspend call by launching on the global
                // scope and resuming once with the decoded bean.
                return suspendCancellableCoroutine { continuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        var cachedJson = ""
                        try {
                            val valueFlow =
                                DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                            // Only the first emission and its first row are used; no row leaves
                            // cachedJson empty.
                            cachedJson = valueFlow.first().getOrNull(0)?.value_ ?: ""
                        } catch (e: Exception) {
                            // A failed cache read is treated as an empty entry
                        }
                        // Any decode failure, including one on the empty fallback, is logged and
                        // yields null rather than failing the read.
                        val bean: HSUserBean? = try {
                            JsonUtils.json.decodeFromString<HSUserBean?>(cachedJson)
                        } catch (e: Exception) {
                            HSKLog.error("JSON\u5b57\u7b26\u4e32 $cachedJson \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                            null
                        }
                        continuation.resume(bean)
                    }
                }
            }

            override fun cacheData(data: HSUserBean?) {
                // Writes only when the provider's config is enabled; the write is launched and not
                // awaited, so the caller carries on before it completes.
                if (this.config.enabled) {
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, JsonUtils.encodeToString(HSUserBean.serializer().nullable, data))
                    }
                }
            }
        }

        // These two lines set cache-then-server reading, while PerformLoginConfigurer(false)
        // writes enabled false and ONLY_SERVER, so whichever is applied last decides the strategy.
        handler.dcApiConfig.enabled = true
        handler.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        handler.setUrlParams(
            HSAppUrl.Gateway,
            urlParams.first,
            urlParams.second,
            HSRequestType.Form,
        )
        // All three callbacks resume the same continuation, which accepts only one resume; a
        // second one throws IllegalStateException.
        handler
            .config(PerformLoginConfigurer(false))
            .start(
                PerformLoginResumer(impl),
                PerformLoginResult(impl),
                PerformLoginFailureHandler(impl),
            )
    } as HSUserBean
}
