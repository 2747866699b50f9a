/*
 * Reports stock-list page views and stock taps to SensorsTracker as named events, with one
 * stateless static method per event. Click methods put the tapped code under Stock_ID, and the
 * margin-list and pre/post-market methods also send a tab or view value under View_para. Views
 * with no extra data go through trackEventWithPairs with only the event name and description. Each
 * call builds its own property map, so calls share no state and can happen in any order.
 */
package analytics.stock.page

import com.draledor.stock.tool.SensorsTracker

/**
 * Stock page metric tracker.
 * 股票页面指标埋点上报
 */
object StockPageTracker {
    /**
     * Mortgageable stock list item click (Shanghai/Shenzhen)
     * 可抵押融资股票（沪深）界面股票点击
     */
    @JvmStatic
    fun clickMortgageableStock(stockCode: String?) {
        // The map holds non-null Any values, so each nullable argument has to be replaced before
        // insertion; here a null code is sent as an empty string.
        val properties = HashMap<String, Any>()
        properties["Stock_ID"] = stockCode ?: ""
        SensorsTracker.trackEventWithProps(
            "CNMortgageableFinancingStock_Page_Stock_Click",
            "可抵押融资股票（沪深）界面股票点击",
            properties
        )
    }

    /**
     * Mortgageable stock page view (Shanghai/Shenzhen)
     * 可抵押融资股票（沪深）界面曝光
     */
    @JvmStatic
    fun viewMortgageablePage() {
        // No properties are attached; the event carries only its name and description.
        SensorsTracker.trackEventWithPairs(
            "CNMortgageableFinancingStock_Page_View",
            "可抵押融资股票（沪深）界面曝光"
        )
    }

    /**
     * Hong Kong stock ADR ranking list click
     * 港股ADR排行榜股票点击
     */
    @JvmStatic
    fun clickHkAdrRanking(stockCode: String?, clickPosition: Int) {
        val properties = HashMap<String, Any>()
        properties["Stock_ID"] = stockCode ?: ""
        // The position is sent as the raw Int the caller passes, with no conversion or range
        // check.
        properties["Click_Position"] = clickPosition
        SensorsTracker.trackEventWithProps("HKADRRankings_Page_Stock_Click", "港股ADR排行榜股票点击", properties)
    }

    /**
     * Hong Kong stock ADR ranking list exposure
     * 港股ADR排行榜界面曝光
     */
    @JvmStatic
    fun viewHkAdrRanking() {
        SensorsTracker.trackEventWithPairs("HKADRRankings_Page_View", "港股ADR排行榜界面曝光")
    }

    /**
     * HK margin-eligible list click
     * HK融资融券股票界面点击
     */
    @JvmStatic
    fun clickHkMarginableStock(stockCode: String?, viewPara: String?) {
        val properties = HashMap<String, Any>()
        properties["Stock_ID"] = stockCode ?: ""
        // A null viewPara is reported as an empty string, so the backend cannot tell it apart from
        // an empty value.
        properties["View_para"] = viewPara ?: ""
        SensorsTracker.trackEventWithProps("HKMarginableStocks_Page_Stock_Click", "HK融资融券股票界面点击", properties)
    }

    /**
     * HK margin-eligible list exposure
     * HK融资融券股票界面曝光
     */
    @JvmStatic
    fun viewHkMarginablePage(viewPara: String?) {
        val properties = HashMap<String, Any>()
        properties["View_para"] = viewPara ?: ""
        SensorsTracker.trackEventWithProps("HKMarginableStocks_Page_View", "HK融资融券股票界面曝光", properties)
    }

    /**
     * Pre/post-market ranking click
     * 盘前盘后榜股票点击
     */
    @JvmStatic
    fun clickPreProstMktStock(stockCode: String?, tabName: String?) {
        val properties = HashMap<String, Any>()
        properties["Stock_ID"] = stockCode ?: ""
        // The tab name goes under the same View_para key that the margin-list pages use for their
        // view parameter.
        properties["View_para"] = tabName ?: ""
        SensorsTracker.trackEventWithProps("PreProstMkt_Page_Stock_Click", "盘前盘后榜股票点击", properties)
    }

    /**
     * Pre/post-market ranking exposure
     * 盘前盘后榜界面曝光
     */
    @JvmStatic
    fun viewPreProstMkt(tabName: String?, ifHavePermission: Boolean) {
        val properties = HashMap<String, Any>()
        properties["View_para"] = tabName ?: ""
        // The permission flag is sent as a Boolean, so both true and false are reported.
        properties["if_havepermission"] = ifHavePermission
        SensorsTracker.trackEventWithProps("PreProstMkt_Page_View", "盘前盘后榜界面曝光", properties)
    }

    /**
     * US margin-eligible page stock click
     * 融资融券股票界面股票点击
     */
    @JvmStatic
    fun clickUsMarginableStock(stockCode: String?, viewPara: String?) {
        val properties = HashMap<String, Any>()
        properties["Stock_ID"] = stockCode ?: ""
        // The US margin methods use the same keys as the HK ones and differ only in event name and
        // description.
        properties["View_para"] = viewPara ?: ""
        SensorsTracker.trackEventWithProps(
            "USMarginableStocks_Page_Stock_Click", "融资融券股票界面股票点击", properties
        )
    }

    /**
     * US margin-eligible page exposure
     * 融资融券股票界面曝光
     */
    @JvmStatic
    fun viewUsMarginablePage(viewPara: String?) {
        val properties = HashMap<String, Any>()
        properties["View_para"] = viewPara ?: ""
        SensorsTracker.trackEventWithProps("USMarginableStocks_Page_View", "融资融券股票界面曝光", properties)
    }
}
