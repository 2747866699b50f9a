package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

/**
 * 证券市场市值资产
 *
 * @property marketValue String? 证券市值
 * @property netAssetsValue String? 证券净资产
 * @property todayProfitLoss String? 当日盈亏
 * @property positionProfitLoss String? 持仓盈亏
 * @property currency String? 币种
 */
data class StockMarketValue(

  // 证券市值
  val marketValue: String? = null,

  // 证券净资产
  val netAssetsValue: String? = null,

  // 当日盈亏
  val todayProfitLoss: String? = null,

  // 持仓盈亏
  val positionProfitLoss: String? = null,

  // 币种
  val currency: String? = null

) : QuoteBean
