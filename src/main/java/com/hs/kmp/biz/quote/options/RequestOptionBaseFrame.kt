/*
 * Performs an option request and turns the raw response text into RespData<OptionBaseBean>. Every
 * failure comes back as Either.Left: a transport error is passed through unchanged, and parse
 * problems are wrapped in HttpError.Unknown. The body must be a JSON object. After
 * Requests.fixResponseBody it is read in one of two layouts chosen by params.enabled, and a
 * successful result goes to HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import kotlinx.serialization.json.JsonObject

/**
 * @功能: 发起请求并解析响应数据
 * @param: params 请求参数
 */
internal suspend fun requestOptionBaseFrame(params: ApiParams): Either<HttpError, RespData<OptionBaseBean>> {
    val response = Requests.requestOriginal(params)
    if (response is Either.Left) {
        return Either.Left(response.value)
    }
    val jsonString = response.getOrElse { "{}" }
    return try {
        //此处转json格式
        HSKLog.i("==HSRQUEST==", "响应数据: $jsonString")
        val jsonElement = JsonUtils.json.parseToJsonElement(jsonString)
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(
                HttpError.Unknown(
                    Exception("response 异常")
                )
            )
        }

        val fixJsonElement = Requests.fixResponseBody(jsonElement as JsonObject)
        // With enabled set, the ro field is required and the whole fixed body, not a data field,
        // is decoded as the bean. A missing ro returns Left, and a bean decode failure falls to
        // the outer catch.
        val respData: RespData<OptionBaseBean> = if (params.enabled) {
            val roJsonElement = fixJsonElement["ro"]
            if (roJsonElement == null) {
                return Either.Left(
                    HttpError.Unknown(
                        Exception(
                            "response 异常"
                        )
                    )
                )
            } else {
                //原始数据模式下整个响应体按bean解析
                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                    RespData.Ro.serializer(),
                    roJsonElement
                )
                val bean =
                    JsonUtils.json.decodeFromJsonElement<OptionBaseBean>(
                        OptionBaseBean.serializer(),
                        fixJsonElement
                    )
                RespData(
                    ro = ro,
                    data = bean
                )
            }
        } else {
            // Otherwise ro is optional and only the data field is decoded. A data decode failure
            // is logged and leaves data null, while the call still returns Right.
            val roElement = fixJsonElement["ro"]
            val ro = roElement?.let {
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(RespData.Ro.serializer(), it)
            }

            var result: OptionBaseBean? = null
            val dataJson = fixJsonElement["data"]
            if (dataJson != null) {
                try {
                    result = JsonUtils.json.decodeFromJsonElement<OptionBaseBean>(OptionBaseBean.serializer(), dataJson)
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${fixJsonElement["data"]}"
                    )
                }
            }

            RespData(
                ro = ro,
                data = result
            )
        }

        // responseChain sees every successful RespData, including one with null data, before the
        // caller gets it.
        HSNetwork.responseChain(respData)
        Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
        Either.Left(HttpError.Unknown(e))
    }
}
