package com.hs.kmp.biz.quote.explore

// 探索排行字段颜色取值来源。
enum class ExploreRankingColorSource {
    // 无颜色来源。
    NONE,

    // 跟随 stockColorId。
    STOCK_COLOR_ID
}
