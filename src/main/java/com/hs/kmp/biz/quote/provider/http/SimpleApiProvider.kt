package com.hs.kmp.biz.quote.provider.http

import com.hs.kmp.datacenter.model.StockParam
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun buildSimpleQuoteParams(
    params: List<StockParam>?
): Map<String, Any?> {
    // Null entries and null or blank codes are dropped, so null or empty input sends an empty
    // securityCodes array.
    val securityCodes = params.orEmpty().mapNotNull { param ->
        val securityCode = param?.securityCode?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        buildJsonObject {
            put("securityCode", securityCode)
            put("dataType", param.dataType)
        }
    }
    return mapOf("securityCodes" to JsonArray(securityCodes))
}
