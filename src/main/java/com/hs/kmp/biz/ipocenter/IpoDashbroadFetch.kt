/*
 * Sends an IPO dashboard request and turns the raw response into an Either. Network errors pass
 * through as Left, and a parsed RespData of ro plus the dashboard bean becomes Right. When
 * params.enabled is true, ro is required and the bean is decoded from the whole response object.
 * When it is false, a missing ro or data is allowed, and a data field that fails to decode leaves
 * the bean null. Any other exception while parsing becomes HttpError.Unknown.
 */
package com.hs.kmp.biz.ipocenter

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 请求 IPO 看板数据并解析响应
 */
internal suspend fun fetchIpoDashbroad(params: ApiParams): Either<HttpError, RespData<IPODashbroadBean>> {
    val originalEither = Requests.requestOriginal(params)

    // 处理网络错误
    if (originalEither is Either.Left) {
        return Either.Left(originalEither.value)
    }

    // The Left case has already returned, so only Right reaches this cast.
    val rawResponse = (originalEither as Either.Right<String>).value

    // 解析响应
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $rawResponse")

        val jsonElement = JsonUtils.json.parseToJsonElement(rawResponse)
        // 获取 JSON 对象
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val jsonObject = Requests.fixResponseBody(jsonElement)

        val respData: RespData<IPODashbroadBean> = if (params.enabled){
            val roElement = jsonObject["ro"]
            // Without ro, the enabled path returns Left instead of building a RespData.
            if (roElement == null) {
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
            val data = JsonUtils.json.decodeFromJsonElement(IPODashbroadBean.serializer().nullable, jsonObject)
            RespData(ro, data)
        }else{

            // 解析 Ro
            val ro = jsonObject["ro"]?.let {
                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
            }

            // 解析 Data
            var data: IPODashbroadBean ?= null

            jsonObject["data"]?.let { dataElement ->
                try {
                    // A decode failure is only logged, so the response still succeeds with ro and
                    // a null bean.
                    data = JsonUtils.json.decodeFromJsonElement(IPODashbroadBean.serializer().nullable, dataElement)
                }
                catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}"
                    )
                }
            }
            RespData(ro, data)
        }
        // Runs only after parsing succeeds; if it throws, the catch below returns Left.
        HSNetwork.responseChain(respData)
        return Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
