package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StcokRiskLevelData

import bean.QuoteBean

/**
 * 证券帐号资产与持仓
 *
 * @property accountId String
 * @property asset SecurityAsset? 总资产
 * @property hkMarket StockMarketData? 港股市场
 * @property usMarket StockMarketData? 美股市场
 * @property aShareMarket StockMarketData? A股市场
 * @property fundMarket FundMarketData? 基金市场
 * @property bondMarket BondMarketData? 债券市场
 * @property riskControlData StcokRiskLevelData? 风险预警
 * @property positionCountsWithZero PositionCounts? 持仓数量（含0仓）
 * @property positionCountsWithoutZero PositionCounts? 持仓数量（不含0仓)
 * @property requestQuoteSuccess Boolean 请求报价是否成功，如果失败对应数据没有刷新
 */
data class SecurityAssetAndPosition(

  // 证券帐号 ID
  val accountId: String = "",

  // 总资产
  val asset: SecurityAsset? = null,

  // 港股市场
  val hkMarket: StockMarketData? = null,

  // 美股市场
  val usMarket: StockMarketData? = null,

  // A股市场
  val aShareMarket: StockMarketData? = null,

  // 基金市场
  val fundMarket: FundMarketData? = null,

  // 债券市场
  val bondMarket: BondMarketData? = null,

  // 风险预警
  val riskControlData: StcokRiskLevelData? = null,

  // 持仓数量 （含0仓）
  val positionCountsWithZero: PositionCounts? = null,

  // 持仓数量 （不含0仓）
  val positionCountsWithoutZero: PositionCounts? = null,

  // 请求报价是否成功，如果失败对应数据没有刷新
  val requestQuoteSuccess: Boolean = false

) : QuoteBean
