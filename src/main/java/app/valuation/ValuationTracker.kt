/*
 * Sends industry valuation ranking events to SensorsTracker: a page view carrying market and tab
 * names, and a stock click that also adds the stock code. Both methods build a fresh property map
 * on every call.
 */
package app.valuation

import com.draledor.stock.tool.SensorsTracker

import java.util.HashMap

/**
 * 行业估值统计主界面 埋点
 */
object ValuationTracker {

    /** 行业估值统计主界面曝光 */
    @JvmStatic
    fun trackIndustryView(marketTab: String?, tab: String?) {
        val props = HashMap<String, Any>()
        // Null arguments become empty strings, since the map holds non-null Any values.
        props["MarketTab_Name"] = marketTab ?: ""
        props["Tab_Name"] = tab ?: ""
        SensorsTracker.trackEventWithProps(
            "Valuationanalysis_IndustriesRanking_View",
            "行业估值统计主界面曝光",
            props
        )
    }

    /** 行业估值统计主界面行业股票点击 */
    @JvmStatic
    fun trackIndustryStockClick(marketTab: String?, tab: String?, stockCode: String?) {
        val props = HashMap<String, Any>()
        props["MarketTab_Name"] = marketTab ?: ""
        props["Tab_Name"] = tab ?: ""
        props["Stock_ID"] = stockCode ?: ""
        SensorsTracker.trackEventWithProps(
            "Valuationanalysis_IndustriesRanking_Industry_Click",
            "行业估值统计主界面行业股票点击",
            props
        )
    }
}
