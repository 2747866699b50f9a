/*
 * Runs the group-create HTTP request and turns the raw body into either an HttpError or a
 * RespData<GroupCreateRsp>. Transport errors are passed through unchanged. Otherwise the body is
 * parsed, normalized by Requests.fixResponseBody and split into ro and data in one of two ways,
 * chosen by params.enabled. Each parsed result is handed to HSNetwork.responseChain before it is
 * returned, and any exception thrown while parsing becomes HttpError.Unknown.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.GroupCreateRsp
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

internal class GroupCreateServerCall(private val params: ApiParams) {
    private val tag = "==HSRQUEST=="

    suspend operator fun invoke(): Either<HttpError, RespData<GroupCreateRsp>> {
        val httpData = Requests.requestOriginal(params)
        if (httpData.isLeft()) {
            // The !! calls cannot throw here: isLeft was just checked, so the error is on the
            // Left, and otherwise the body string is on the Right.
            return Either.Left(httpData.leftOrNull()!!)
        }
        val jsonStr = httpData.getOrNull()!!

        return try {
            HSKLog.i(tag, "响应数据: $jsonStr")
            val jElement = JsonUtils.json.parseToJsonElement(jsonStr)
            if (jElement !is JsonObject) {
                HSKLog.e(tag, "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
   
            val response = Requests.fixResponseBody(jElement)
            val data = if (params.enabled) {
                // 此时不单独解析 data 节点，直接解析整个响应体
                var ro: RespData.Ro? = null
                val roJs = response["ro"]
                val data: GroupCreateRsp?

                if (roJs != null) {
                    ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJs)
                    // In this branch the whole response object, not its data node, is decoded as
                    // GroupCreateRsp. A decode failure reaches the outer catch and fails the call.
                    data = GroupCreateRsp.Companion.serializer().nullable.let { JsonUtils.json.decodeFromJsonElement(it, response) }
                } else {
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                RespData(ro, data)
       
            } else {
                // 分别解析 ro 与 data 节点
                val ro = if (response.containsKey("ro")) response["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) } else null
                // Unlike the enabled branch, a missing ro is allowed, and a bad data node is only
                // logged and leaves data null. A bad ro node still fails the call through the
                // outer catch.
                var data: GroupCreateRsp? = null
                val dataJsonElement = response["data"]
                if (dataJsonElement != null) {
                    try {
                        data = GroupCreateRsp.Companion.serializer().nullable.let { JsonUtils.json.decodeFromJsonElement(it, dataJsonElement) }
                    } catch (e: Exception) {
                        HSKLog.e(tag, "Data解析错误(${params.urlPath}): $e - ${response["data"]}")
                    }
                }
       
                RespData(ro, data)
       
            }
            // Runs for every response built here, including those whose data is null.
            HSNetwork.responseChain(data)
            return Either.Right(data)

        } catch (e: Exception) {
            HSKLog.e(tag, "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
