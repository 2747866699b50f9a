/*
 * Holds an asset card's total, base currency and per-account distribution list, all optional.
 */
package com.hs.kmp.trade.account.accountoverview.domain.model

data class AssetCardData(
    val totalAsset: String? = null,           // 总资产
    val currency: String? = null,              // 基准币种
    val assetDistributions: List<AssetDistribution>? = null  // 资产分布列表
)
