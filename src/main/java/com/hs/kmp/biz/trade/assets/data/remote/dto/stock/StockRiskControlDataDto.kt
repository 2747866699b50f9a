package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 证券风控数据源 bean
 */
@Serializable
data class StockRiskControlDataDto(
    /**
     * 保证金账户状态
     */
    val marginAccStatus: String? = null,

    /**
     * 总维持保证金
     */
    val totalMaintenMargin: String? = null,

    /**
     * 保证金比
     */
    val marginRatio: String? = null,

    /**
     * 毛追加保证金
     */
    val marginCall: String? = null,

    val statusPercent: String? = null,

    /**
     * 总初始保证金
     */
    val totalInitMargin: String? = null,

    /**
     * 总市值
     */
    val totalMarketCap: String? = null,

    /**
     * 融资类资金资产净值
     */
    val netAssetsValue: String? = null,

    /**
     * 证券账户总资产
     */
    val securitiesAccAssets: String? = null,

    /**
     * 第三方资金折算值
     */
    val thirdFundDiscount: String? = null,

    /**
     * 净追加保证金
     */
    val originalMarginCall: String? = null,

    /**
     * 总资产净值
     */
    val totalNetAssetsValue: String? = null,

    /**
     * 杠杆比例
     */
    val leverageRatio: String? = null

) : QuoteBean
