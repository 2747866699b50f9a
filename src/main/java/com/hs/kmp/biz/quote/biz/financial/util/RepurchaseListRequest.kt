/*
 * Sends a raw request and parses the JSON reply into a RespData holding a list of
 * RepurchaseResponse. Transport errors come back as Left unchanged. Parse problems become
 * HttpError.Unknown. params.enabled chooses between two body layouts. Successful results pass
 * through HSNetwork.responseChain before being returned as Right.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseResponse
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class RepurchaseListRequest(private val params: ApiParams) {

    /**
     * The early returns inside fold exit this function directly, so fold's own result is never
     * used.
     */
    suspend operator fun invoke(): Either<HttpError, RespData<List<RepurchaseResponse>?>> {
        Requests.requestOriginal(params)
            .fold({
                return it.left()
            }, {
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $it")
                    val jsonObject = JsonUtils.json.parseToJsonElement(it)
                    // A body that is an array or primitive is rejected before any field lookup.
                    if (jsonObject !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return HttpError.Unknown(Exception("response 异常")).left()
                    }
                    // All later lookups read the fixed body, not the raw parsed object.
                    val fixBody = Requests.fixResponseBody(jsonObject)
                    val resData = if (params.enabled) {
                        // The whole body is the list; "ro" is required here
                        val jsonElement = fixBody["ro"]
                        // Without "ro", resData is null and becomes an Unknown error below. Decode
                        // errors in this branch are not caught locally and reach the outer catch.
                        jsonElement?.let {
                            val ro = JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(), it
                            )
                            RespData(
                                ro,
                                JsonUtils.json.decodeFromJsonElement(
                                    ListSerializer(RepurchaseResponse.serializer()).nullable,
                                    fixBody
                                )
                            )
                        }
                    } else RespData(
                        ro = fixBody["ro"]?.let {
                            // In this layout "ro" is optional and may be null in the result.
                            JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(), it
                            )
                        },
                        data = try {
                            // A missing "data" field yields null data without logging.
                            if (fixBody["data"] != null) {
                                JsonUtils.json.decodeFromJsonElement(
                                    ListSerializer(RepurchaseResponse.serializer()).nullable,
                                    fixBody["data"]!!
                                )
                            } else null
                        } catch (e: Exception) {
                            // A bad "data" field is only logged; the response still succeeds with
                            // null data.
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${fixBody["data"]}"
                            )
                            null
                        }
                    )
                    // Only the enabled branch can yield null here.
                    if (resData == null) {
                        return HttpError.Unknown(Exception("response 异常")).left()
                    } else {
                        // responseChain is called only for successfully parsed results, before
                        // they are returned.
                        HSNetwork.responseChain(resData)
                        return Either.Right(resData as RespData<List<RepurchaseResponse>?>)
                    }
                } catch (e: Exception) {
                    // Any other parse exception is wrapped as Unknown, keeping the original
                    // exception.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    return HttpError.Unknown(e).left()
                }
            })
    }

}
