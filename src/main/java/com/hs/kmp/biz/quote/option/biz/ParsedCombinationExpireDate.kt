package com.hs.kmp.biz.quote.option.biz

/**
 * 期权组合到期日解析结果
 */
data class ParsedCombinationExpireDate(
    val expireDates: List<String>,
    val settlementDateTypes: List<String>,
    val expirationTypes: List<String>,
) {
    /** settlementDateTypes 中是否含有 "Y" */
    fun hasSettlementDateFlag(): Boolean = settlementDateTypes.any { it == "Y" }
}
