/*
 * Suspends until a simple-quote lookup for the given security objects completes, sending them as a
 * securityCodes JSON array through the data-center request path. Three resumer objects connect the
 * request's callbacks to the coroutine: the success and result callbacks resume it with the
 * decoded list, and the failure callback resumes it with an exception.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

suspend fun querySimpleBySecurityCodesRequest(stocks: List<JsonObject>) = suspendCancellableCoroutine<List<StockSimpleQuoteBean?>> {
    val params = mapOf("securityCodes" to JsonArray(stocks.map { it }))
    val reqParams = DcInstanceHolder.getCommonData<List<StockSimpleQuoteBean?>>(
        HSAppUrl.GlobalHq, "/global/base/hq/querySimpleBySecurityCodes", params, HSRequestType.Form
    )
    // Turns on the data-center API layer and selects the CACHE_SERVER read strategy before the
    // request starts.
    reqParams.dcApiConfig.enabled = true
    reqParams.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
    reqParams.setUrlParams(HSAppUrl.GlobalHq, "/global/base/hq/querySimpleBySecurityCodes", params, HSRequestType.Form)
    reqParams.config(CacheStrategyConfigurer(false)).start(SuccessResumer<List<StockSimpleQuoteBean?>>(it), ResultResumer<List<StockSimpleQuoteBean?>>(it), FailureResumer<List<StockSimpleQuoteBean?>>(it))
}
