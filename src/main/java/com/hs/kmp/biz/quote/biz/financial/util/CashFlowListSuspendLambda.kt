/*
 * Wraps one cash-flow list fetch as a suspend call. Invoking it builds the API path and form map
 * from the constructor values and sets up a CashFlowListProvider to read the cache and then the
 * server. It then suspends until the first result or an error arrives.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class CashFlowListSuspendLambda(
    private val dataType: String?,
    private val securityCode: String?,
    private val quarters: String,
    private val limit: String,
    private val offset: String
) {

    suspend operator fun invoke(): SheetListDataBean? {
        val dataBean: SheetListDataBean? = suspendCancellableCoroutine { cont ->
            val url = HSAppUrl.GlobalHq
            val urlPath = FinancialNetExtension.addApiPrefix(
                "fin/financial/queryCashFlowList",
                dataType
            )
            // securityCode and dataType are added only when non-null, while quarters, limit and
            // offset are always sent. For example, with securityCode null and dataType "A", the
            // map holds dataType, quarters, limit and offset.
            val map = buildMap<String, String> {
                securityCode?.let { code ->
                    this["securityCode"] = code
                }
                dataType?.let { type ->
                    this["dataType"] = type
                }
                this["quarters"] = quarters
                this["limit"] = limit
                this["offset"] = offset
            }
            val type = HSRequestType.FormJson
            val provider = CashFlowListProvider(url, urlPath, map, type, false, null)
            provider.dcApiConfig.enabled = true
            // Serve the cached data first, then refresh it from the server
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(url, urlPath, map, type)
            // Both success callbacks can fire when the cache and then the server answer. The
            // isActive check lets the first value resume the call and drops later ones, since
            // resuming a completed continuation throws. An error resumes with HsNetworkException,
            // whose third argument is true for every code except "404" and "405".
            provider.config { enabled = false }.start(
                { data -> if (cont.isActive) cont.resume(data) },
                { data -> if (cont.isActive) cont.resume(data) },
                { code, msg ->
                    if (cont.isActive) cont.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405")))
                }
            )
        }
        return dataBean
    }
}
