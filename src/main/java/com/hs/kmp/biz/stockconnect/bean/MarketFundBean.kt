package com.hs.kmp.biz.stockconnect.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 市场基金数据 Bean
 */
@Serializable
data class MarketFundBean(
    /** 北上资金 */
    val northFlowFund: String? = null,
    /** 南下资金 */
    val southFlowFund: String? = null,
    /** 北上资金买入 */
    val northBuyFund: String? = null,
    /** 南下资金买入 */
    val southBuyFund: String? = null,
    val sh2hkFundData: MarketFundDataBean? = null,
    val sz2hkFundData: MarketFundDataBean? = null,
    val hk2shFundData: MarketFundDataBean? = null,
    val hk2szFundData: MarketFundDataBean? = null,
    /** 北上交易状态 */
    val northTradeStatus: MarketTradeStatusBean? = null,
    /** 南下交易状态 */
    val southTradeStatus: MarketTradeStatusBean? = null,
) : QuoteBean
