/*
 * Lists the three ranking markets, each with two request code strings, and gives each one the
 * ranking types it offers from ExploreRankMetadata.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

enum class ExploreRankMarket(
    val dataType: String,
    val queryAllListType: String,
) {
    HK(
        dataType = "10000",
        queryAllListType = "1",
    ),
    US(
        dataType = "20000",
        queryAllListType = "2",
    ),
    A(
        dataType = "30000",
        queryAllListType = "6",
    ),
    ;

    val supportedTypes: List<ExploreRankType>
        get() = when (this) {
            // US alone gets the longer list, which includes its session types.
            HK, A -> ExploreRankMetadata.commonTypes
            US -> ExploreRankMetadata.usDisplayTypes
        }
}
