package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

/**
 * 多账户总资产数据模型：作为直接对应UI布局的状态 ViewModel
 * @param totalAsset 总资产
 * @param currency 币种
 * @param assetDistributions 各账户资产分配数据列表
 * */
data class AssetDataUiModel(
    val totalAsset: String = "--",
    val currency: String = "--",
    val assetDistributions: List<AssetDistributionUiModel>? = null
)
