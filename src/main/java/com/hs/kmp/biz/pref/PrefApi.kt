/*
 * Both calls post form data to the Hq base URL. The query sends the keys as a JSON string array,
 * so keys a and b go as ["a","b"]. It sets enabled to false and reads only from the server. The
 * update turns a network exception into a Result failure that carries the exception's code and
 * message.
 */
package com.hs.kmp.biz.pref

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 用户偏好设置接口：批量查询与批量保存，prefTypes 为 JSON 文本。
 */
internal object PrefApi {

    /** 查询 keys 对应的偏好设置；请求失败时为 null。 */
    suspend fun requestQueryPref(keys: List<String>): PrefBean? =
        DcInstanceHolder.getCommonData<PrefBean>(
            HSAppUrl.Hq,
            "/memberpref/batchQueryPref",
            mapOf(
                "prefTypes" to JsonUtils.json.encodeToString(ListSerializer(String.serializer()), keys),
                "notifyAgInfo" to 0,
            ),
            HSRequestType.Form,
        ).config {
            enabled = false
            readStrategy = DcReadStrategyType.ONLY_SERVER
        }.requestSuspend()

    /** 保存偏好设置，每项为 {type, value}。 */
    suspend fun requestUpdatePref(paramMap: Map<String, String>): Result<PrefResult, HSException> = try {
        // The map becomes a list in its iteration order. For example, "a" to "1" becomes one
        // DataBean with type a and value 1, and an empty map sends an empty JSON array.
        val prefTypes = JsonUtils.json.encodeToString(
            ListSerializer(DataBean.serializer()),
            paramMap.map { (type, value) -> DataBean(type, value) },
        )
        val result = DcUtilHolder.suspendRequest<PrefResult>(
            HSAppUrl.Hq,
            "/memberpref/setPrefBatchNew",
            mapOf("prefTypes" to prefTypes),
            HSRequestType.Form,
        )
        Result.success(result)
    } catch (e: HsNetworkException) {
        // Only HsNetworkException is converted here. Any other exception, including cancellation,
        // reaches the caller.
        Result.failure(HSException(e.code, e.msg))
    }
}
