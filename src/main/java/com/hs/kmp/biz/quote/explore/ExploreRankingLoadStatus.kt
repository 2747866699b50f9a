package com.hs.kmp.biz.quote.explore

// 请求状态。
enum class ExploreRankingLoadStatus { SUCCESS, FAILURE }
