/*
 * Sends a raw request and parses the response text into RespData<GexDataBean>, returning failures
 * as Either.Left instead of throwing. The parsed object goes through Requests.fixResponseBody and
 * is then decoded in one of two ways chosen by params.enabled. A successful result passes through
 * HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.option.gex

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * data 字段固定使用 GexDataBean.serializer()
 *
 * @param params 请求参数
 * @return 请求结果（包含 RespData<GexDataBean>）
 */
internal suspend fun requestGexSimpleData(
    params: ApiParams
): Either<HttpError, RespData<GexDataBean>> {
    // A transport error returns early as Left, and the right side is the raw response string.
    val respString = Requests.requestOriginal(params).fold(
        ifLeft = { return Either.Left(it) },
        ifRight = { it }
    )

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $respString")
        val responseJson =
            JsonUtils.json.parseToJsonElement(respString) as? JsonObject ?: run {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
        val fixed = Requests.fixResponseBody(responseJson)

        val respData: RespData<GexDataBean> = if (params.enabled) {
            // In this branch ro is mandatory, and a missing ro gives Left.
            val roEl = fixed["ro"]
            if (roEl == null) {
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roEl)
            // The bean is decoded from the whole fixed object, not from its data field.
            val data = JsonUtils.json.decodeFromJsonElement(GexDataBean.serializer().nullable, fixed)
            RespData(ro, data)
        } else {
            // In this branch both ro and data are optional, and a missing field becomes null.
            val roEl = fixed["ro"]
            val ro = if (roEl != null)
                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roEl)
            else null
            val dataEl = fixed["data"]
            // A malformed data field is logged and becomes null, so the result still carries ro.
            val dataVal: GexDataBean? = @Suppress("TooGenericExceptionCaught") try {
                if (dataEl != null) JsonUtils.json.decodeFromJsonElement(GexDataBean.serializer().nullable, dataEl)
                else null
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixed["data"]}")
                null
            }
            RespData(ro, dataVal)
        }

        HSNetwork.responseChain(respData)

        return Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
