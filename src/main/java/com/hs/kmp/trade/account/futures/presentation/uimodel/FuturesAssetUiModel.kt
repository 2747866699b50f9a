/*
 * Display-ready snapshot of a futures account's totals: every text field except marginStatus
 * defaults to the placeholder "--", and the cash breakdown comes as FuturesCashDetailUiModel rows.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import bean.QuoteBean

data class FuturesAssetUiModel(
    val currencyCode: String? = "--",//货币币种
    val netAsset: String? = "--",//净资产
    val unrealizedPL: String? = "--",//未实现盈亏
    val realizedPL: String? = "--",//平仓盈亏
    val enableBalance: String? = "--",//可用结余
    val cash: String? = "--",//现金
    val cashDetails: List<FuturesCashDetailUiModel> = emptyList(),//现金详情
    val totalFreezeAmount: String? = "--",//全部冻结资金
    val marginStatus: String? = null,//保证金状态
    val riskStatusText: String = "--" //风控状态
) : QuoteBean
