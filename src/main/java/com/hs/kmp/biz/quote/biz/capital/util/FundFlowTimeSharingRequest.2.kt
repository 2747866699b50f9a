package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.FlowTimeSharingBean
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

/**
 * 分时数据请求
 */
suspend fun fundFlowTimeSharingRequest(
    code: String?,
    dataType: String?,
): List<FlowTimeSharingBean>? {
    // Suspends until one of the three start callbacks resumes it. Both success callbacks pass the
    // list through unchanged, null included, and a null list makes this function return null.
    return suspendCancellableCoroutine<List<String>?> { con ->
        val params = buildMap {
            // Null arguments are left out of the form params rather than sent empty.
            if (code != null) {
                put("securityCode", code)
            }
            if (dataType != null) {
                put("dataType", dataType)
            }
        }
        RequestThemeRank(
            HSAppUrl.Hq,
            "/hq/fundFlowTimeSharing",
            requestParams = params,
            type = HSRequestType.FormJson,
            isCache = false,
        )
            .apply {
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                setUrlParams(HSAppUrl.Hq, "/hq/fundFlowTimeSharing", params, HSRequestType.FormJson)
            }
            .config(
                MultiFundFlowConfigAction(
                    false,
                ),
            )
            .start(
                { result: List<String>? ->
                    // 协程唤起
                    con.resumeWith(Result.success(result))
                },
                { result: List<String>? ->
                    // 协程唤起
                    con.resumeWith(Result.success(result))
                },
                { errorCode: String, msg: String ->
                    //协程唤起
                    con.resumeWithException(
                        HsNetworkException(
                            errorCode,
                            msg,
                            !(errorCode == "404" || errorCode == "405"),
                        ),
                    )
                },
            )
    }?.map { item ->
        item.split(" ").let {
            // Each item is split on single spaces. Only the first two tokens are kept, and missing
            // ones are null: "a b c" gives (a, b), and "a" gives (a, null).
            FlowTimeSharingBean(
                it.getOrNull(0),
                it.getOrNull(1),
            )
        }
    }
}
