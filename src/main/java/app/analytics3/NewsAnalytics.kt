/*
 * Reports a click on the news lists of a stock's detail page to SensorsTracker as
 * StockNews_Clicks, sending para, stock name and stock code, with each null sent as an empty
 * string.
 */
package app.analytics3

import com.draledor.stock.tool.SensorsTracker

object NewsAnalytics {

    /**
     * 个股-资讯点击
     */
    @JvmStatic
    fun trackStockNewsClick(para: String?, stockName: String?, stockCode: String?) {
        val maps = HashMap<String, Any>()
        maps["para"] = para ?: ""
        maps["stock_name"] = stockName ?: ""
        maps["stock_code"] = stockCode ?: ""
        SensorsTracker.trackEventWithProps("StockNews_Clicks", "个股详情页资讯下的全部新闻和重要新闻点击", maps)
    }
}
