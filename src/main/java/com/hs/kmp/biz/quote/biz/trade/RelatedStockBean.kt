/*
 * A serializable QuoteBean for one related security's quote: code, type, name, trade time, prices,
 * description and market-time type as nullable strings, plus a nullable settlement ticker flag.
 */
package com.hs.kmp.biz.quote.biz.trade

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class RelatedStockBean : QuoteBean {
    /**
     * 证券代码
     */
    var securityCode: String? = null

    /**
     * 类型
     */
    var dataType: String? = null

    var name: String? = null

    var tradeTime: String? = null

    var preClosePrice: String? = null

    var lastPrice: String? = null

    var tradeDesc: String? = null

    var mktTmType: String? = null

    var settlementTickerFlag: Boolean? = null

}
