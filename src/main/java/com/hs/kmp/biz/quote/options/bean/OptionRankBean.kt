/*
 * Holds one option ranking entry: the stock quote fields plus string figures for volumes, open
 * interest, volatility index and mid price, serialized with kotlinx.
 */
package com.hs.kmp.biz.quote.options.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import kotlinx.serialization.Serializable

@Serializable
class OptionRankBean : StockQuoteBean() {
    /**
     * Every figure is text, and stays null unless the data sets it.
     */
    var sellVolume: String? = null//卖出量
    var buyVolume: String? = null//买入量
    var sellToBuyRatio: String? = null//卖出量/买入量
    var openInterest: String? = null//未平仓量
    var vix: String? = null//恐慌指数
    var midPrice: String? = null//中间价
    var openInterestPcr: String? = null//未平仓比率
}
