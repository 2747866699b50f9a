package com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel

import bean.QuoteBean

/**
 * 证券风险等级 UI 数据模型（展示层使用）
 */
data class SecurityRiskLevelUiModel(
    val netAsset: String? = "--",             // 账户净资产（展示用）
    val totalMV: String? = "--",              // 证券总资产（展示用）
    val leverageRatio: String? = null, // 信用杠杆率
    val leverageRatioShow:String? = "--",
    val marginAccStatus: String? = null, // 账户风险状态码
    val riskStatusText: String = "--",        // 风险状态文本
    val statusPercent: String? = null,// 风险状态百分比
    val netAssetRiskControl: String? = "--",  // 账户净资产 业务风控资产（展示用）
    val securitiesAccAssets: String? = "--",  // 证券账户资产（展示用）
    val thirdFundDiscount: String? = "--",    // 第三方资金折算（展示用）
    val originalMarginCallRaw: String? = null,      // 追保资金（原始数值）
    val marginCall: String? = "--",           // 追保资金（展示用）
    val totalInitMargin: String? = "--",      // 总初始保证金（展示用）
    val totalMaintenMargin: String? = "--"    // 总维持保证金（展示用）
): QuoteBean
