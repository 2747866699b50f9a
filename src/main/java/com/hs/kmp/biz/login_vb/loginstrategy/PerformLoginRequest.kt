package com.hs.kmp.biz.login_vb.loginstrategy

import arrow.core.Either
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Sends the login request, decodes the response body into a [RespData] of
 * the user bean and runs it through the response chain. Transport and
 * parsing failures are returned as [HttpError].
 */
internal suspend fun performLoginRequest(params: ApiParams): arrow.core.Either<HttpError, RespData<com.hs.kmp.biz.login_vb.HSUserBean?>> {
    val either = com.hs.kmp.baselib.net.Requests.requestOriginal(params)
    // Transport errors pass through unchanged; the non-null assertion holds because the value is
    // known to be Left.
    if (either.isLeft()) return Either.Left(either.leftOrNull()!!)

    // A null body becomes an empty object: with isEnabled it then fails for lack of "ro",
    // otherwise it yields RespData(null, null).
    val responseString = either.getOrNull() ?: "{}"

    return try {
        // The full raw body is logged before any parsing.
        com.hs.kmp.baselib.logger.HSKLog.instance.info("==HSRQUEST==", "响应数据: $responseString")
        val json = com.hs.kmp.baselib.utils.JsonUtils.json
        val rootElement = json.parseToJsonElement(responseString)
        // A body that is valid JSON but not an object, such as an array or a bare number, becomes
        // a Left and never reaches responseChain. Malformed JSON throws and is caught below.
        if (rootElement !is JsonObject) {
            com.hs.kmp.baselib.logger.HSKLog.instance.error("==HSRQUEST==", "响应解析错误")
            Either.Left(HttpError.Unknown(Exception("response 异常")))
        } else {
            val fixed = com.hs.kmp.baselib.net.Requests.fixResponseBody(rootElement)
            val respDataAny: RespData<com.hs.kmp.biz.login_vb.HSUserBean?>
            // With isEnabled, both "ro" and the user bean must decode or the outer catch returns
            // Left. Otherwise "ro" is optional, and a bad "data" only logs and leaves data null.
            // For example {"ro":{…}} with no "data" gives RespData(ro, null).
            if (params.isEnabled) {
                // The user bean is read from the whole body; "ro" is required here.
                val roElement = fixed["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro =
                    json.decodeFromJsonElement(
                        com.hs.kmp.baselib.net.base.RespData.Ro.serializer(),
                        roElement,
                    )
                val userBean =
                    json.decodeFromJsonElement(com.hs.kmp.biz.login_vb.HSUserBean.serializer().nullable, fixed)
                respDataAny = com.hs.kmp.baselib.net.base.RespData(ro, userBean)
            } else {
                val ro: com.hs.kmp.baselib.net.base.RespData.Ro? =
                    fixed["ro"]?.let {
                        json.decodeFromJsonElement(com.hs.kmp.baselib.net.base.RespData.Ro.serializer(), it)
                    }
                var data: com.hs.kmp.biz.login_vb.HSUserBean? = null
                val dataElement = fixed["data"]
                if (dataElement != null) {
                    try {
                        data =
                            json.decodeFromJsonElement(
                                com.hs.kmp.biz.login_vb.HSUserBean.serializer().nullable,
                                dataElement,
                            )
                    } catch (e: Exception) {
                        com.hs.kmp.baselib.logger.HSKLog.instance.error(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${fixed["data"]}",
                        )
                    }
                }
                respDataAny = com.hs.kmp.baselib.net.base.RespData(ro, data)
            }
            // Runs only for a fully built RespData. If it throws, the outer catch turns the throw
            // into a Left, so the result is never Right after a failed chain.
            com.hs.kmp.baselib.net.request.HSNetwork.instance.responseChain(respDataAny)
            Either.Right(respDataAny)
        }
    } catch (e: Exception) {
        com.hs.kmp.baselib.logger.HSKLog.instance.error("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
