/*
 * Adds nullable GEX wall, trend, analysis and price text to the quote bean, plus a flag that
 * starts false.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean

class GexAssistantItemBean : StockQuoteBean() {
    var gammaWall:String?=null
    var callWall:String?=null
    var putWall:String?=null
    var gexTrend:String?=null
    var analysis:String?=null
    var underlyingPrice:String?=null
    var hasGexAiAnalyzeResult:Boolean=false
}
