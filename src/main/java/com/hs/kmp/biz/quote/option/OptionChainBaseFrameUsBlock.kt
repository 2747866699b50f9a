/*
 * Suspends until the optionChainBaseFrameUs quote endpoint answers. The five arguments are sent as
 * form JSON fields, and the continuation is handed to the callbacks passed to start, which decide
 * the returned value.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun optionChainBaseFrameUsBlock(
    securityCode: String,
    expireDate: String,
    categoryType: String,
    specialSymbol: String,
    buzzType: String
): OptionBaseBean? = suspendCancellableCoroutine { continuation ->
    val params = mapOf(
        "securityCode" to securityCode,
        "expireDate" to expireDate,
        "categoryType" to categoryType,
        "specialSymbol" to specialSymbol,
        "buzzType" to buzzType
    )
    val request = OptionChainBaseFrameUsProvider(
        HSAppUrl.Hq,
        "/v1/hq/optionChainBaseFrameUs",
        params,
        HSRequestType.FormJson,
        false,
        null
    )
    // 默认先读缓存再请求服务端，随后由 config 块覆盖
    request.dcApiConfig.enabled = true
    request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
    request.setUrlParams(HSAppUrl.Hq, "/v1/hq/optionChainBaseFrameUs", params, HSRequestType.FormJson)
    // The config block is attached after the defaults above are set, so any values it sets replace
    // them. start receives two success callbacks and one failure callback, all bound to the same
    // continuation.
    request.config(ConfigApplier(false)).start(
        SuccessResumer(continuation),
        SuccessResumerCopy(continuation),
        FailureResumer(continuation)
    )
}
