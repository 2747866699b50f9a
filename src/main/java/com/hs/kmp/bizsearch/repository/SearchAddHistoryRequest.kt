/*
 * Sends a request through Requests.requestOriginal and turns the raw response text into an Either
 * holding a RespData of SearchStatusBean. Request errors pass through as Left. Otherwise the body
 * must parse to a JSON object, which fixResponseBody adjusts before it is decoded in one of two
 * shapes chosen by params.enabled. The result goes to HSNetwork.responseChain before it is
 * returned as Right. Any exception while parsing or in that chain becomes HttpError.Unknown.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.Either

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchStatusBean

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

private const val TAG = "==HSRQUEST=="

suspend fun searchAddHistoryRequest(params: ApiParams): Either<HttpError, RespData<SearchStatusBean>> = Requests.requestOriginal(params).fold(
    ifLeft = { error -> return Either.Left(error) },
    ifRight = { last ->
        try {
            HSKLog.i(TAG, "响应数据: $last")
            val jsonData: JsonElement = JsonUtils.json.parseToJsonElement(last)
            // Only a JSON object is accepted as response body
            if (jsonData !is JsonObject) {
                HSKLog.e(TAG, "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val result = Requests.fixResponseBody(jsonData)
            // With enabled, a missing ro key returns an error, and the whole object, not its data
            // field, is decoded as the bean. Otherwise ro and data are both optional, and a data
            // field that fails to decode is logged and left null.
            val requestData: RespData<SearchStatusBean> = if (params.enabled) {
                RespData(
                    ro = JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        result["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    ),
                    data = JsonUtils.json.decodeFromJsonElement(
                        SearchStatusBean.serializer().nullable, result
                    )
                )
            } else {
                RespData(
                    ro = result["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) },
                    data = try {
                        result["data"]?.let { JsonUtils.json.decodeFromJsonElement(SearchStatusBean.serializer().nullable, it) }
                    } catch (e: Exception) {
                        HSKLog.e(TAG, "Data解析错误(${params.urlPath}): $e - ${result["data"]}")
                        null
                    }
                )
            }
            HSNetwork.responseChain(requestData)
            Either.Right(requestData)
        } catch (e: Exception) {
            HSKLog.e(TAG, "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
)
