/*
 * Lists the ranking markets with their dataType codes and the ranking types each market offers.
 */
package com.hs.kmp.biz.quote.explore

// 市场与 dataType 配置（业务编码）。
enum class ExploreRankingMarket(val dataType: String) {
    HK("10000"),
    US("20000"),
    A("30000");

    val supportedTypes: List<ExploreRankingType>
        get() = when (this) {
            // HK and A share one list of types, and US uses its own.
            HK, A -> ExploreRankingMetadata.commonTypes
            US -> ExploreRankingMetadata.usDisplayTypes
        }
}
