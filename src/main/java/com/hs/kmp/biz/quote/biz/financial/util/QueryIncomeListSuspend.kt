/*
 * Fetches a page of rows from the fin/financial/queryIncomeList endpoint as a suspend call,
 * bridging a callback-based data-center request into a coroutine. Parameters are built first; the
 * request then reads with the CACHE_SERVER strategy and starts with three handlers that share one
 * continuation.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun queryIncomeListSuspend(
    dataType: String?,
    securityCode: String?,
    quarters: String,
    limit: String,
    offset: String
): SheetListDataBean {
    val dcUtil = DcUtilHolder
    // dataType is passed to addApiPrefix even when null.
    val path: String = FinancialNetExtension.addApiPrefix("fin/financial/queryIncomeList", dataType)
    // securityCode and dataType are only sent when present
    val params: Map<String, String> = buildMap {
        securityCode?.let { put("securityCode", it) }
        dataType?.let { put("dataType", it) }
        // quarters, limit and offset are always sent, even when empty.
        put("quarters", quarters)
        put("limit", limit)
        put("offset", offset)
    }
    // The caller stays suspended until a handler passed to start resumes the continuation, and
    // cancelling the caller also cancels this wait.
    return suspendCancellableCoroutine { continuation ->
        val dcInstance = DcInstanceHolder
        val request = dcInstance.getCommonData<SheetListDataBean>(
            HSAppUrl.GlobalHq,
            path,
            params,
            HSRequestType.FormJson
        ).apply {
            // These settings are applied in apply, so they are already set when start runs.
            dcApiConfig.enabled = true
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        }
        request.setUrlParams(
            HSAppUrl.GlobalHq,
            path,
            params,
            HSRequestType.FormJson
        )
        // The continuation is cast to CancellableContinuation<Any?> only for the error handler's
        // parameter type.
        request.config(ApiConfigSetter(false))
            .start(ResumeOnSuccess(continuation), ResultResumer(continuation), NetworkErrorHandler2(continuation as CancellableContinuation<Any?>))
    }
}
