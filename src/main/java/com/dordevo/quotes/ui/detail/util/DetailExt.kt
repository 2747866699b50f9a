/*
 * Bundle helpers pass a StockBaseInfo list between detail pages as a DetailBinder under
 * "extra_stock_list", and a formatter renders a quote's trade time for display.
 */
package com.dordevo.quotes.ui.detail.util

import android.os.Bundle
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.quotes.bean.DetailBinder
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate

/**
 * 详情间数据传递
 */
fun Bundle.getDetailList(): java.util.ArrayList<StockBaseInfo> {
    val binder = getBinder("extra_stock_list")
    // A missing key, another binder type or a null list all give a new empty list, so callers
    // never get null.
    if (binder is DetailBinder){
        return binder.list ?: ArrayList()
    }
    return ArrayList()
}

/**
 * 详情间数据传递
 */
fun Bundle.putDetailList(stocks: java.util.ArrayList<StockBaseInfo>?){
    this.putBinder("extra_stock_list", DetailBinder(stocks))
}

/**
 * 行情更新时间展示
 */
fun StockQuoteBean?.tradeTimeShow(): String{
    if (this == null) return "--"
    // Crypto times are parsed from a yyyyMMddHHmmssSSS string and shown as MM-dd HH:mm:ss; other
    // markets show the raw string, and a null bean or null time shows "--".
    if (MarketTypeChecker.isCrypto(dataType)){
        return tradeTime.parseDate("yyyyMMddHHmmssSSS").formatDate("MM-dd HH:mm:ss")
    }
    return tradeTime ?: "--"
}
