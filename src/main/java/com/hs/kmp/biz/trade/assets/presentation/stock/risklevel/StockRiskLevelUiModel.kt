package com.hs.kmp.biz.trade.assets.presentation.stock.risklevel

import d4.QuoteBean

/**
 * 风险等级页面 UI 模型
 */
data class StockRiskLevelUiModel(
    val netAsset: String? = "--", // 净资产
    val totalMV: String? = "--",  // 总市值

    val leverageRatio: String? = null, // 杠杆比率 (原始值)
    val leverageRatioShow: String? = "--", // 杠杆比率 (展示值)
    val marginAccStatus: String? = null, // 融资账户状态
    val statusPercent: String? = null, // 状态百分比

    val netAssetRiskControl: String? = "--", // 风控净资产
    val securitiesAccAssets: String? = "--", // 证券账户资产
    val thirdFundDiscount: String? = "--",
    val originalMarginCallRaw: String? = null, // 总追缴原始值
    val marginCall: String? = null, // 总追缴
    val totalInitMargin: String? = null, // 总初始保证金
    val totalMaintenMargin: String? = null, // 总维持保证金

) : QuoteBean
