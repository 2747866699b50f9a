/*
 * Fetches option profit and loss parameters from the quote host as raw JSON, sending the security
 * code, price type and new flag as a form-JSON request.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcUtilHolder
import kotlinx.serialization.json.JsonElement

suspend fun queryOptionProfitLossParam(
    securityCode: String,
    priceType: String,
    isNew: Boolean
): JsonElement = DcUtilHolder.suspendRequest<JsonElement>(
    HSAppUrl.Hq,
    "/v1/hq/queryOptionProfitLossParam",
    mapOf("securityCodes" to securityCode, "priceType" to priceType, "isNew" to isNew),
    HSRequestType.FormJson
)
