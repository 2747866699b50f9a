/*
 * Fetches one page of balance-sheet rows for a security and returns it from a suspend call,
 * reading the cache first and then the server. query builds the API path and form parameters, then
 * wraps a BalanceListRequest in suspendCancellableCoroutine. Before start, the request's
 * data-center config is switched on with a cache-then-server read strategy and its URL parameters
 * are set. Both data callbacks and the error handler resume the same continuation.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 资产负债表查询
 */
internal class BalanceListQuery(private val dataType:String?,
                             private val securityCode:String?,
                             private val quarters:String,
                             private val limit:String,  //每页行数
                             private val offset:String //起始行数
) {
    /**
     * 查询资产负债表，先读缓存再请求服务端。
     *
     * @return SheetListDataBean 返回结果。
     */
    internal suspend fun query() : SheetListDataBean? {
        val url = HSAppUrl.GlobalHq
        val path = FinancialNetExtension.addApiPrefix("fin/financial/queryBalanceList", dataType)
        // Null securityCode or dataType are left out of the map, not sent as null values;
        // quarters, limit and offset always go in, so limit "20" with offset "40" asks for 20 rows
        // starting at row 40.
        val params = buildMap<String,String?> {
            securityCode?.let { code -> put("securityCode", code) }
            dataType?.let { type -> put("dataType", type) }
            put("quarters", quarters)
            put("limit", limit)
            put("offset", offset)
        }
        val type = HSRequestType.FormJson
        // Handed to ConfigCacheStrategy below; false here means the non-real-time cache setting is
        // applied.
        val isRealTime = false
        // Bridges the callback-based start into this suspend call: server and cache answers resume
        // with the data, and an error resumes with HsNetworkException.
        val result = suspendCancellableCoroutine<SheetListDataBean?> { continuation ->
            val request = BalanceListRequest(
                url = url,
                path = path,
                queryParams = params,
                requestType = type,
                enabled = false,
                timeoutMillis = null
            )
            // Set before start; the config applied below then decides the read strategy.
            request.dcApiConfig.enabled = true
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(
                baseUrl = url,
                urlPath = path,
                params = params,
                type = type
            )
            // config runs before start, so the strategy it applies is in place when the read
            // begins; each success lambda casts the untyped result to SheetListDataBean?.
            request.config(ConfigCacheStrategy(isRealTime)).start(
                { data -> continuation.resume(data as SheetListDataBean?) },
                { data -> continuation.resume(data as SheetListDataBean?) },
                QueryBalanceListErrorHandler(continuation),
            )
        }
        // Null when the value that resumes the continuation is null.
        return result
    }

}
