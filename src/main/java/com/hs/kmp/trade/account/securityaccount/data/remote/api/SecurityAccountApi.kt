package com.hs.kmp.trade.account.securityaccount.data.remote.api

internal fun buildHoldingAndMarketValueCacheKey(
    memberId: String?,
    businessType: String,
    exchangeType: String?,
    bizTypes: List<Int>?,
): String {
    // [3,1,3] and [1,3] both become "1,3", so order and repeats give one key; null or empty gives
    // "default".
    val normalizedBizTypesKey = bizTypes?.distinct()?.sorted()?.joinToString(",").orEmpty()
    // A missing exchange type is written as "null" in the key.
    return listOf(
        memberId.orEmpty(),
        businessType,
        exchangeType.toString(),
        "bizTypes=" + normalizedBizTypesKey.ifEmpty { "default" },
        "queryHoldingAndMarketValueMulti",
    ).joinToString("_")
}
