package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

import com.hs.kmp.biz.constant.AccountType
import bean.QuoteBean

/**
 * 多账户资产分布比例数据模型：作为直接对应UI布局的状态 ViewModel
 * @param accountType 账号类型
 * @param accountName 账户名称
 * @param accountNo 账户编号
 * @param assetAmount 该账户资产
 * @param percentage 在总资产中占比
 * */
data class AssetDistributionUiModel(
    val accountType: AccountType? = null,
    val accountName: String = "--",
    val accountNo: String? = null,
    val assetAmount: String = "--",
    val isAssetZero: Boolean,
    val percentage: String = "--",
    val isPercentageZero: Boolean
) : QuoteBean
