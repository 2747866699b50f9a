/*
 * Provides two fund-flow time-sharing requests. The first takes ApiParams and fetches the raw body
 * through Requests.requestOriginal. It parses that body as a JSON object, runs fixResponseBody,
 * and decodes "ro" plus a "data" list of strings into RespData; any transport or parse failure
 * comes back as Either.Left. The second suspends on a FundFlowTimeSharingProvider and resumes the
 * coroutine from its success or error callbacks. It then splits each returned string into a
 * FlowTimeSharingBean.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.FlowTimeSharingBean
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

suspend fun fundFlowTimeSharingRequest(params: ApiParams): Either<HttpError, RespData<List<String>>> {

    val result = Requests.requestOriginal(params)
    // Transport errors are passed straight through as Left, without parsing.
    if (result is Either.Left) {
        return Either.Left(result.value)
    }
    val strResponseBody = if (result is Either.Right) result.value else "{}"

    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $strResponseBody")

        // 将字符串反序列化为JsonElement
        val rootJsonElement = JsonUtils.json.parseToJsonElement(strResponseBody)

        // A body that parses to an array or a primitive is rejected, because the fields are read
        // by key.
        if (rootJsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        // 预处理JSON
        val processedRoot = Requests.fixResponseBody(rootJsonElement)

        // 解析为目标对象
        val parsedData = if (params.enabled) {
            // When params.enabled is true, decoding is strict. A missing "ro" returns Left, and a
            // "data" value that fails to decode throws to the outer catch, which turns the whole
            // response into Left.
            val roElement = processedRoot["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
            val originDataElement = processedRoot["data"]?.let {
                JsonUtils.json.decodeFromJsonElement(
                    ListSerializer(String.serializer()).nullable, it
                )
            }
            RespData(ro, originDataElement)
        } else {
            // 解析ro字段
            val ro = processedRoot["ro"]?.let {
                // In this lenient branch a missing "ro" leaves ro null. A "data" value that fails
                // to decode is logged and becomes null, so the response still comes back as Right.
                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
            }

            // 解析data字段
            val data = processedRoot["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement(
                        ListSerializer(String.serializer()).nullable, it
                    )
                } catch (e: Exception) {
                    // 添加错误日志
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${processedRoot["data"]}"
                    )
                    null
                }
            }

            RespData(ro, data)
        }

        // responseChain receives the parsed data before it is returned as Right, and any exception
        // it throws is caught below and becomes Left.
        HSNetwork.responseChain(parsedData)

        // 转为结果对象
        return Either.Right(parsedData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}

/**
 * 分时数据请求
 */
suspend fun fundFlowTimeSharingRequest(
    code: String?,
    dataType: String?,
): List<FlowTimeSharingBean>? {
    // The coroutine stays suspended until one of the three callbacks passed to start resumes it.
    // Either success callback resumes with the list. The error callback resumes with an
    // HsNetworkException whose third argument is false only for codes "404" and "405".
    return suspendCancellableCoroutine<List<String>?> { con ->
        val params = buildMap {
            if (code != null) {
                put("securityCode", code)
            }
            if (dataType != null) {
                put("dataType", dataType)
            }
        }
        FundFlowTimeSharingProvider(
            HSAppUrl.Hq,
            "/hq/fundFlowTimeSharing",
            params,
            HSRequestType.FormJson,
            false,
            null,
        )
            .apply {
                // The cache is turned on with CACHE_SERVER reads before the config action is
                // applied. setUrlParams repeats the URL, path, params and request type already
                // given to the constructor.
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                setUrlParams(HSAppUrl.Hq, "/hq/fundFlowTimeSharing", params, HSRequestType.FormJson)
            }
            .config(
                MultiFundFlowConfigAction(
                    false,
                ),
            )
            .start(
                { result: List<String>? ->
                    // 协程唤起
                    con.resumeWith(Result.success(result))
                },
                { result: List<String>? ->
                    // 协程唤起
                    con.resumeWith(Result.success(result))
                },
                { errorCode: String, msg: String ->
                    //协程唤起
                    con.resumeWithException(
                        HsNetworkException(
                            errorCode,
                            msg,
                            !(errorCode == "404" || errorCode == "405"),
                        ),
                    )
                },
            )
    }?.map { item ->
        item.split(" ").let {
            // Each item is split on single spaces: "a b" gives ("a", "b"), "a" gives ("a", null),
            // and tokens after the second are dropped. A null list yields null.
            FlowTimeSharingBean(
                it.getOrNull(0),
                it.getOrNull(1),
            )
        }
    }
}
