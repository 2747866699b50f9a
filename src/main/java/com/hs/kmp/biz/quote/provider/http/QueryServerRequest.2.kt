package com.hs.kmp.biz.quote.provider.http

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.basic.bean.DetailInfoBean
import kotlinx.serialization.json.JsonObject

/**
 * Transport errors pass through unchanged; parse failures become HttpError.Unknown.
 */
internal suspend fun queryServerRequest(params: ApiParams): Either<HttpError, RespData<DetailInfoBean>> {
    val result = Requests.requestOriginal(params)
    return result.fold(
        { errror ->
            Either.Left(errror)
        },
        { it ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $it")
                    val rootElement = JsonUtils.json.parseToJsonElement(it)
                    // Arrays or primitives at the root are rejected before any field lookup.
                    if (rootElement !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val obj = Requests.fixResponseBody(rootElement)
                    val ro: RespData.Ro?
                    val detailInfoBean: DetailInfoBean?
                    if (params.isEnabled) {
                        // 整个响应体作为数据解析
                        val roElement =
                            obj["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        ro = JsonUtils.decodeJsonElement<RespData.Ro>(roElement)
                        // In this mode ro must exist, and the whole object, not "data", is decoded
                        // as the bean.
                        detailInfoBean = JsonUtils.decodeJsonElement<DetailInfoBean?>(obj)
                    } else {
                        // Here ro is optional and stays null when absent.
                        ro =
                            obj["ro"]?.let { JsonUtils.decodeJsonElement<RespData.Ro>(it) }
                        val tempData = obj["data"]
                        // A malformed "data" is only logged and becomes null, so the response
                        // still succeeds with just ro.
                        detailInfoBean = try {
                            tempData?.let {
                                JsonUtils.decodeJsonElement<DetailInfoBean?>(
                                    it
                                )
                            }
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - " + obj["data"]
                            )
                            null
                        }
                    }
                    val respData = RespData(ro, detailInfoBean)
                    // If the response chain throws, the catch below turns it into Left, even
                    // though the body decoded.
                    HSNetwork.responseChain(respData)
                    Either.Right(respData)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }

        }
    )
}
