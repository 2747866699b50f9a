/*
 * Suspends the caller until a SheetListRequest for one security's main-indicator chart data calls
 * back. The URL path and query map are built first. The request is then configured and started
 * inside suspendCancellableCoroutine, which resumes with whatever value a callback supplies.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 查询个股主要指标接口
 * @param securityCode 股票代码
 * @param dataType 数据类型
 * @param quarters 报告期
 */
suspend fun queryMainIndexChartResult(
    securityCode: String?,
    dataType: String?,
    quarters: String,
): SheetListDataBean? {
    var url = HSAppUrl.GlobalHq
    var urlPath = "fin/financial/queryMainIndexChartList"
    urlPath = FinancialNetExtension.addApiPrefix(urlPath, dataType)
    // A null securityCode or dataType is left out of the map, but quarters is always sent. For
    // example, (null, "X", q) yields only dataType and quarters.
    val map = buildMap {
        if (securityCode != null) put("securityCode", securityCode)
        if (dataType != null) put("dataType", dataType)
        put("quarters", quarters)
    }
    var type = HSRequestType.FormJson
    return suspendCancellableCoroutine { cont ->
        // 回调以任意类型恢复协程
        @Suppress("UNCHECKED_CAST")
        val callbackCont = cont as CancellableContinuation<Any?>
        // Built with false, so when invoked it sets enabled to false, ONLY_SERVER reads and the
        // default dispatcher.
        val tempConfig = ConfigCacheStrategy(false)
        // The false and null arguments become ApiParams.enabled and timeoutMillis in
        // queryServerResult.
        val request = SheetListRequest(url, urlPath, map, type, false, null)
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        request.setUrlParams(url, urlPath, map, type)
        request
            .config(tempConfig) // 配置请求参数
            .start(
                ResumeOnSuccess(callbackCont),
                { callbackCont.resume(it) },
                ResumeOnFailure(callbackCont),
            )
    }
}
