/*
 * Fetches brief quotes for several securities in one form request to the Hq service.
 * buildSimpleQuoteParams turns the StockParam list into a securityCodes JSON array, setStockParams
 * stores it in params, and queryServer sends params, so setStockParams must be called first.
 * Caching is off: queryCache always returns null and cacheData ignores its input.
 */
package com.hs.kmp.biz.quote.provider.http

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.DcQuotesApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun buildSimpleQuoteParams(
    params: List<StockParam>?
): Map<String, Any?> {
    // Null entries and blank or missing codes are skipped, and order is kept, so [("600000","1"),
    // ("","1"), null] yields one object {securityCode: 600000, dataType: 1}.
    val securityCodes = params.orEmpty().mapNotNull { param ->
        val securityCode = param?.securityCode?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        buildJsonObject {
            put("securityCode", securityCode)
            put("dataType", param.dataType)
        }
    }
    // The key is always present; an empty input gives an empty array rather than no key.
    return mapOf("securityCodes" to JsonArray(securityCodes))
}

/**
 * 行情中心-个股行情简要信息：/hq/querySimpleBySecurityCodes，一次查询多只证券
 */
class SimpleApiProvider : DcQuotesApiProvider<List<StockSimpleQuoteBean>>() {

    fun setStockParams(params: List<StockParam>?) {
        this.params = buildSimpleQuoteParams(params)
    }

    /**
     * Simple quotes are not stored; each read goes to the server.
     */
    override fun cacheData(data: List<StockSimpleQuoteBean>) {}

    override suspend fun queryCache(): List<StockSimpleQuoteBean>? = null

    override suspend fun queryServer(): DcServerResult<List<StockSimpleQuoteBean>> {
        return try {
            DcServerResult(
                DcUtilHolder.suspendRequest<List<StockSimpleQuoteBean>>(
                    HSAppUrl.Hq, "/hq/querySimpleBySecurityCodes", params, HSRequestType.Form
                )
            )
        } catch (e: Exception) {
            // Same failure form as DetailApiProvider: code "404" with the exception text.
            DcServerResult("404", e.toString())
        }
    }
}
