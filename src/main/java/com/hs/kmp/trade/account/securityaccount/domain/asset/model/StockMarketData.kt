package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

/**
 * 证券市场资产数据
 *
 * @property marketValue StockMarketValue? 市场市值
 * @property positions List<StockPosition>? 股票持仓
 */
data class StockMarketData(

  // 市场市值
  val marketValue: StockMarketValue? = null,

  // 股票持仓
  val positions: List<StockPosition>? = null

) : QuoteBean
