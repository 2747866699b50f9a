package com.hs.kmp.biz.quote.explore

/**
 * 榜单列表行 UI 模型（扩展字段均可选）。
 */
data class ExploreRankingRow(
    val name: String,
    val securityCode: String,
    val dataType: String,
    val latestPrice: String? = null,
    val changePercent: String? = null,
    val volume: String? = null,
    val turnoverAmount: String? = null,
    val turnoverRate: String? = null,
    val marketCap: String? = null,
    val netInAmount: String? = null,
    val buyDays: String? = null,
    val day5NetInAmount: String? = null,
    val day20NetInAmount: String? = null,
    val day60NetInAmount: String? = null,
    val preLatestPrice: String? = null,
    val preChangePercent: String? = null,
    val afterLatestPrice: String? = null,
    val afterChangePercent: String? = null,
    val overnightLatestPrice: String? = null,
    val overnightChangePercent: String? = null,
    val isRealTime: Boolean? = null,
    val isFavorite: Boolean? = null,
    val isHolding: Boolean? = null,
)
