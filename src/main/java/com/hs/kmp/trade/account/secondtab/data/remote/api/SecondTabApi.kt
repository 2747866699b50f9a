package com.hs.kmp.trade.account.secondtab.data.remote.api

/**
 * Builds the request params map for the order count summary.
 *
 * bizTypes is omitted when null.
 */
fun buildOrderCountSummaryParams(
    businessType: String,
    accountNo: String,
    bizTypes: List<Int>?,
): Map<String, Any> =
    buildMap {
        put("businessType", businessType)
        put("accountNo", accountNo)
        // Only null omits the key; an empty list is still sent as bizTypes.
        if (bizTypes != null) put("bizTypes", bizTypes)
    }
