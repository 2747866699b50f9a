/*
 * Sends analytics events for the account analysis screens and the related stock profit and
 * position pages through SensorsTracker. Each method passes a fixed event id and a Chinese display
 * name. Methods that have data also pass a property map; the rest use trackEventWithoutContext.
 * The main tab index is turned into a label by the private tabName helper. trackView also uses
 * that index to send null for properties that do not belong to the active tab. No state is kept,
 * so the methods can be called in any order.
 */
package analytics3

import com.draledor.stock.tool.SensorsTracker

/**
 * 账户分析模块埋点追踪器
 */
object AccountAnalysisTracker {

    /** 切换主tab点击 */
    fun trackMainTabClick(tabIndex: Int) {
        // The tab index goes through tabName, so any index other than 0, 1 or 2 reports a null
        // Tab_Name.
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_MainTab_Click",
            "账户分析切换主tab点击",
            mapOf("Tab_Name" to tabName(tabIndex))
        )
    }

    /** 切换时间窗口点击 */
    fun trackTimeTabClick(tabName: String?) {
        // The time window name is forwarded unchanged and may be null.
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_TimeTab_Click",
            "账户分析切换时间窗口tab点击",
            mapOf("Tab_Name" to tabName)
        )
    }

    /** 界面曝光 */
    @JvmStatic
    fun trackView(
        tabIndex: Int,
        tabTime: String?,
        assetCurrency: Int?,
        assetOverview: String?,
        marketTabName: String?,
        pnLRanking: String?,
        outperform: String?,
        trendView: String?,
        pnLCalendarView: String?,
        pnLCalendarPnlDisplay: String?
    ) {
        // For index 0, 1 or 2 exactly one flag is true. Any other index leaves all three false, so
        // every tab-dependent property below becomes null.
        val isAsset = tabIndex == 0
        val isPnL = tabIndex == 1
        val isIpo = tabIndex == 2

        // Every key is always present, and properties that do not apply carry null. For example,
        // tabIndex 1 keeps only Tab_Name "个股盈亏", MarketTab_Name and PnLRanking. tabIndex 2 keeps
        // Tab_Name, Time_Tab and MarketTab_Name. tabIndex 0 keeps everything except MarketTab_Name
        // and PnLRanking.
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_View",
            "账户分析界面曝光",
            mapOf(
                "Tab_Name" to tabName(tabIndex),
                "Time_Tab" to if (isAsset || isIpo) tabTime else null,
                "AssetCurrency" to if (isAsset) assetCurrency else null,
                "AssetOverview" to if (isAsset) assetOverview else null,
                "MarketTab_Name" to if (isPnL || isIpo) marketTabName else null,
                "PnLRanking" to if (isPnL) pnLRanking else null,
                "Outperform" to if (isAsset) outperform else null,
                "Trend_View" to if (isAsset) trendView else null,
                "PnLCalendar_View" to if (isAsset) pnLCalendarView else null,
                "PnLCalendar_Pnldisplay" to if (isAsset) pnLCalendarPnlDisplay else null
            )
        )
    }

    /** 收益率走势图指数点击 */
    @JvmStatic
    fun trackYieldTrendClick(clickResult: Boolean, tabName: String?) {
        // Click_Result is sent as a Boolean value, not as text.
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_YieldTrend_Click",
            "账户分析收益率走势图指数点击",
            mapOf("Click_Result" to clickResult, "Tab_Name" to tabName)
        )
    }

    /** 分布Tab切换点击 */
    fun trackFenbuTabClick(tabName: String?) {
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_FenbuTab_Click",
            "账户分析切换分布tab点击",
            mapOf("Tab_Name" to tabName)
        )
    }

    /** 个股明细模块曝光 */
    fun trackSharesDetailsView() {
        // This event has no properties, so the call without a property map is used.
        SensorsTracker.trackEventWithoutContext(
            "AccountAnalysis_SharesDetailsL_View",
            "账户分析个股盈亏个股明细模块曝光"
        )
    }

    /** IPO盈亏股票点击 */
    @JvmStatic
    fun trackIpoStockClick(stockID: String?) {
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_IPOPnL_Stock_Click",
            "账户分析IPO盈亏股票点击",
            mapOf("Stock_ID" to stockID)
        )
    }

    /** 总资产走势图滑动 */
    fun trackAssetTrendSlide() {
        SensorsTracker.trackEventWithoutContext(
            "AccountAnalysis_AssetTrend_Slide",
            "账户分析总资产走势图滑动"
        )
    }

    /** 盈亏额走势图滑动 */
    @JvmStatic
    fun trackPnLTrendSlide() {
        SensorsTracker.trackEventWithoutContext(
            "AccountAnalysis_PnLTrend_Slide",
            "账户分析盈亏额走势图滑动"
        )
    }

    /** 收益率走势图滑动 */
    fun trackYieldTrendSlide() {
        SensorsTracker.trackEventWithoutContext(
            "AccountAnalysis_YieldTrend_Slide",
            "账户分析收益率走势图滑动"
        )
    }

    /** 个股盈亏个股总收益点击 */
    fun trackTotalPnLClick(marketTabName: String?, position: Int) {
        // The click position is sent as given, without a range check.
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_TotalPnL_Click",
            "账户分析个股盈亏个股总收益点击",
            mapOf("MarketTab_Name" to marketTabName, "Click_Position" to position)
        )
    }

    /** 盈亏排行模块股票点击 */
    fun trackTotalPnLStockClick(stockId: String?) {
        // This uses the same event id as trackTotalPnLClick. The two calls are told apart only by
        // their display name and their properties, Stock_ID here versus MarketTab_Name and
        // Click_Position there.
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_TotalPnL_Click",
            "账户分析盈亏排行模块股票点击",
            mapOf("Stock_ID" to stockId)
        )
    }

    /** 个股分布模块曝光 */
    fun trackStockFenbuView() {
        SensorsTracker.trackEventWithoutContext(
            "AccountAnalysis_StockFenbu_View",
            "账户分析个股盈亏个股分布模块曝光"
        )
    }

    /** 个股盈亏数据页面曝光 */
    @JvmStatic
    fun trackStockPnLView(from: Int, stockId: String?) {
        // The From code is sent as a raw integer, and the stock id may be null.
        SensorsTracker.trackEventWithProps(
            "StockPnL_View",
            "个股盈亏数据页面曝光",
            mapOf("From" to from, "Stock_ID" to stockId)
        )
    }

    /** 个股盈亏数据页面点击分享 */
    @JvmStatic
    fun trackStockPnLShare(stockId: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPnL_Share_Click",
            "个股盈亏数据页面点击分享",
            mapOf("Stock_ID" to stockId)
        )
    }

    /** 持仓明细界面曝光 */
    @JvmStatic
    fun trackPositionDetailsView(stockId: String?) {
        SensorsTracker.trackEventWithProps(
            "PositionDetails_View",
            "持仓明细界面曝光",
            mapOf("Stock_ID" to stockId)
        )
    }

    /** 持仓明细界面 交易记录 点击 */
    @JvmStatic
    fun trackTradeRecordsView(stockId: String?) {
        SensorsTracker.trackEventWithProps(
            "PositionDetails_TradeRecords_View",
            "持仓明细界面交易记录点击",
            mapOf("Stock_ID" to stockId)
        )
    }

    /** 盈亏日历功能操作 */
    @JvmStatic
    fun trackPnLCalendarTool(moduleName: String?, toolName: String?) {
        // The property key module_name is lowercase, while the other keys are capitalized. Keys
        // are sent exactly as written here.
        SensorsTracker.trackEventWithProps(
            "PnLCalendar_Fuc_Click",
            "盈亏日历功能操作",
            mapOf("module_name" to moduleName, "Tool_Name" to toolName)
        )
    }

    /** 盈亏统计加权算法点击 */
    fun trackPnLCalculateClick(position: Int) {
        // The position is forwarded unchanged as Click_Position.
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_PnLCalculate_Click",
            "账户分析盈亏统计加权算法点击",
            mapOf("Click_Position" to position)
        )
    }

    /** 界面点击晒一晒 */
    fun trackShareClick() {
        // This is a property-less event like the chart slide events.
        SensorsTracker.trackEventWithoutContext("AccountAnalysis_share_Click", "账户分析界面点击晒一晒")
    }

    /** 个股明细模块股票点击 */
    fun trackSharesDetailsStockClick(stockId: String?) {
        SensorsTracker.trackEventWithProps(
            "AccountAnalysis_SharesDetailsL_StockClick",
            "账户分析个股盈亏个股明细模块股票点击",
            mapOf("Stock_ID" to stockId)
        )
    }

    /**
     * Maps the main tab index to its label: 0 asset analysis, 1 stock profit and loss, 2 IPO
     * profit and loss, anything else null. trackMainTabClick and trackView both call it, so the
     * two events report the same label for the same index.
     */
    private fun tabName(tabIndex: Int): String? = when (tabIndex) {
        0 -> "资产分析"
        1 -> "个股盈亏"
        2 -> "IPO盈亏"
        else -> null
    }
}
