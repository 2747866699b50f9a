/*
 * Selects which ranking API kind a config is loaded through.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

/**
 * 排行榜接口类型。
 */
enum class ExploreRankApiType {
    FUND_FLOW,
    ALL_HQ
}
