/*
 * Holds one security's names, type, prices, trading status and lot size as nullable strings,
 * serializable through kotlinx.serialization and open for subclassing as a QuoteBean.
 */
package com.hs.kmp.biz.quote.stockInfo.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
open class StockBaseBean : QuoteBean {
    var securityCode: String? = null
    var name: String? = null
    var enName: String? = null
    var cnName: String? = null
    var ftName: String? = null
    var dataType: String? = null

    /**
     * 股票細分類別
     */
    var subType: String? = null

    /**
     * 最新价
     */
    var lastPrice: String? = null

    /**
     * 昨收
     */
    var preClosePrice: String? = null
    /**
     * Stored as strings like the other prices, so comparing them numerically needs parsing first;
     * null means no value was set.
     */
    var highestPrice: String? = null
    var lowestPrice: String? = null

    // 該標的物交易狀態
    var tradeStatus: String? = null

    // 該標的物交易狀況描述
    var tradeStatusDescr: String? = null
    var stockStatus: String? = null // 該標的物狀態
    var stockStatusDescr: String? = null

    /** 最小交易單位  */
    var lotSize: String? = null
}
