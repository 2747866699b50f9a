/*
 * Declares the platform call that returns the list of stock variety beans.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.biz.quote.stockCenter.bean.StockVarietyBean

interface MarketCryptoPlatformAPIs {

    // 获取股票品种列表
    fun queryStockVarietyList(): List<StockVarietyBean>
}
