/*
 * Bundles nullable asset, position and risk-control data with a required flag telling whether the
 * quote request succeeded.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

data class StockAssetAndPosition(

    // 资产数据
    val asset: StockAsset? = null,

    // 持仓数据
    val positions: List<StockPosition>? = null,

    // 风控数据
    val riskControlData: StockRiskControlData? = null,

    val requestQuoteSuccess: Boolean

) : QuoteBean
