/*
 * Holds a stock margin account's risk-control figures as thirteen nullable strings, each
 * defaulting to null so an instance can be built from any subset. Values stay unparsed text, so
 * callers must convert and null-check them before arithmetic. Implementing QuoteBean lets it be
 * passed wherever that type is expected.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

/**
 * As a data class, equals, hashCode and copy cover every constructor field.
 */
data class StockRiskControlData(

    /**
     * 账户状态
     */
    val marginAccStatus: String? = null,

    /**
     * 总维持保证金
     */
    val totalMaintenMargin: String? = null,

    /**
     * 维持担保比例
     */
    val marginRatio: String? = null,

    /**
     * 追保线
     */
    val marginCall: String? = null,

    /**
     * 情形分
     */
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
     * 资产净值
     */
    val netAssetsValue: String? = null,

    /**
     * 证券账户资产
     */
    val securitiesAccAssets: String? = null,

    /**
     * 三方资金折算
     */
    val thirdFundDiscount: String? = null,

    /**
     * 原始追保线
     */
    val originalMarginCall: String? = null,

    /**
     * 总资产净值
     */
    val totalNetAssetsValue: String? = null,

    /**
     * 杠杆比率
     */
    val leverageRatio: String? = null,
) : QuoteBean
