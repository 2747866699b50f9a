package com.hs.kmp.biz.trade.assets.presentation.overview

/**
 * 总览视图数据
 */
data class OverviewUiModel(
    // 总资产
    val netAssetValue: String? = "--",
    // 香港股票
    val securityHKAsset: String? = "--",
    // 美国股票
    val securityUSAsset: String? = "--",
    // A股
    val securityAAsset: String? = "--",
    val cryptoAsset: String? = "--",
    val futuresAsset: String? = "--",
    // 港元基金
    val fundHKDAsset: String? = "--",
    // 美元基金
    val fundUSDAsset: String? = "--",
    // 港元债券
    val bondHKDAsset: String? = "--",
    // 美元债券
    val bondUSDAsset: String? = "--",
    val hkNetAssetPer: String? = null,
    val usNetAssetPer: String? = null,
    val aNetAssetPer: String? = null,
    val cryptoNetAssetPer: String? = null,
    val futuresNetAssetPer: String? = null,
    val fundHkNetAssetPer: String? = null,
    val fundUsNetAssetPer: String? = null,
    val bondHkNetAssetPer: String? = null,
    val bondUsNetAssetPer: String? = null,
)
