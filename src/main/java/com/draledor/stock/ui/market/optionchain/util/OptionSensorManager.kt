/*
 * Reports option-related user actions and page views to analytics. Most methods pass an event
 * code, a Chinese description and a property map to SensorsTracker, while the two combo education
 * methods go through OptionChainEventTracking.report with the stock, and trackOptionCodeEvent and
 * trackOptionEvent send nothing. Methods differ in how they treat nulls: some replace a null
 * argument with an empty string, while several that build a HashMap<String, Any?> put the null
 * itself. The object holds no state, so its methods can be called in any order.
 */
package com.draledor.stock.ui.market.optionchain.util

import com.hs.quotes.common.util.PermissionChecker
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.SensorsTracker

/**
 * 期权链埋点管理器
 */
object OptionSensorManager {

    //==================== 异动数据列表 ===============================//
    @JvmStatic
    fun trackBlockTradeClick(stockCode: String?) {
        // A null stock code is sent as an empty string, so Stock_ID is present in this event's
        // properties.
        SensorsTracker.trackEventWithProps("HQ_Option_blocktrade_click", "点击期权异动数据", HashMap<String, Any>().apply {
            put("Stock_ID", stockCode ?: "")
        })
    }

    /**
     * Sends the page view with no properties through the pairs variant of the tracker.
     */
    @JvmStatic
    fun trackBlockTradePageView() {
        val eventName = "HQ_Option_blocktrade_pageview"
        val eventNameDesc = "进入期权异动页面"
        SensorsTracker.trackEventWithPairs(eventName, eventNameDesc)
    }

    /**
     * 页面曝光 - 页面进入埋点
     */
    @JvmStatic
    fun trackRankingPageView(tabName: String?, dataType: String?, statusName: String?) {
        // Each of the three tab properties falls back to an empty string when null.
        val eventName = "HQ_Option_rankinglist_pageview"
        val eventNameDesc = "期权榜单界面曝光"
        SensorsTracker.trackEventWithProps(eventName, eventNameDesc, HashMap<String, Any>().apply {
            put("Tab_Name", tabName ?: "")
            put("Optionstock_type", dataType ?: "")
            put("status", statusName ?: "")
        })
    }

    /**
     * 期权异动模块点击
     */
    @JvmStatic
    fun trackBlockTradeEvent(stockCode: String?) {
        // Carries the same Stock_ID property as trackBlockTradeClick but under a different event
        // code and description, so the two are counted as separate events.
        val eventName = "HQ_Options_modult_blocktrade_click"
        val eventNameDesc = "期权异动点击事件"
        SensorsTracker.trackEventWithProps(eventName, eventNameDesc, HashMap<String, Any>().apply {
            put("Stock_ID", stockCode ?: "")
        })
    }

    /**
     * 榜单模块点击事件
     */
    @JvmStatic
    fun trackRankingModuleClick(stockCode: String?, moduleName: String?) {
        val eventName = "HQ_Options_modult_rankinglistmodult_click"
        val eventNameDesc = "期权榜单点击事件"
        SensorsTracker.trackEventWithProps(eventName, eventNameDesc, HashMap<String, Any>().apply {
            put("Stock_ID", stockCode ?: "")
            put("rankinglistmodult_name", moduleName ?: "")
        })
    }

    //==================== 埋点 ===============================//
    // 进入期权榜单页面
    @JvmStatic
    fun trackOptionListClick(tabName: String?) {
        // Shares the Optionlist_Click code with trackRankingStockClick and optionItemClick; only
        // the description and properties tell them apart, and this one sends just Tab_Name.
        SensorsTracker.trackEventWithProps("Optionlist_Click", "期权榜单界面曝光", HashMap<String, Any?>().apply {
            put("Tab_Name", tabName?:"")
        })
    }

    /**
     * Unlike the methods above, null arguments go into the map as null rather than being replaced,
     * and status stays an Int.
     */
    @JvmStatic
    fun trackOptionDetailClick(
        tabName: String?,
        from: String?,
        stockCode: String?,
        status: Int?,
        optionType: String?
    ) {
        SensorsTracker.trackEventWithProps("Optionlist_Detail_Click", "股票期权界面期权点击", HashMap<String, Any?>().apply {
            put("Tab_Name", tabName)
            put("Stock_ID", stockCode)
            put("From", from)
            put("list_status", status)
            put("option_mode", optionType)
            // if_havepermission is read from PermissionChecker at the moment of the call, so it
            // reflects the permission state when the event fires.
            put("if_havepermission", PermissionChecker.hasPermissionQ())
        })
    }

    @JvmStatic
    fun trackDetailSearchClick() {
        // The property map is empty, so only the event code and description are reported.
        SensorsTracker.trackEventWithProps("Optionlist_Detail_Search_Click", "股票期权界面点击搜索按钮", HashMap<String, Any?>().apply {
        })
    }

    /**
     * Sends the same properties as trackOptionDetailClick except list_status and option_mode.
     */
    @JvmStatic
    fun trackOptionDetailView(tabName: String?, tabFrom: String?, stockCode: String?) {
        SensorsTracker.trackEventWithProps("Optionlist_Detail_View", "股票期权界面曝光", HashMap<String, Any?>().apply {
            put("Tab_Name", tabName)
            put("Stock_ID", stockCode)
            put("From", tabFrom)
            put("if_havepermission", PermissionChecker.hasPermissionQ())
        })
    }

    // 期权榜单界面曝光
    @JvmStatic
    fun trackOptionListView(tabName: String? = null, tabDataType: Int? = null, tabStatus: Int? = null) {
        // Every parameter defaults to null and nulls go into the map unchanged; Optionstock_type
        // and status are Int here, while trackRankingPageView sends the same keys as strings.
        SensorsTracker.trackEventWithProps("Optionlist_View", "期权榜单界面曝光", HashMap<String, Any?>().apply {
            put("Tab_Name", tabName)
            put("Optionstock_type", tabDataType)
            put("status", tabStatus)
        })
    }

    @JvmStatic
    fun trackRankingStockClick(stockCode: String?, tabName: String?) {
        // Same event code and description as optionItemClick, but nulls become empty strings here,
        // whereas optionItemClick puts a null code as is.
        SensorsTracker.trackEventWithProps("Optionlist_Click", "期权榜单界面点击股票", HashMap<String, Any>().apply {
            put("Stock_ID", stockCode ?: "")
            put("Tab_Name", tabName ?: "")
        })
    }

    @JvmStatic
    fun trackOptionCodeEvent(name: String?, type: String?, code: String?) {
        // no-op
    }

    // 期权策略教育了解更多点击
    @JvmStatic
    fun optionComboEduLearnMore(strategyType: String, stock: StockBaseInfo?) {
        // Option_Combo_Edu_Learn_More_Click
        OptionChainEventTracking.report("Option_Combo_Edu_Learn_More_Click", stock, mapOf("Strategy_Type" to strategyType))
    }

    // 期权策略教育曝光
    @JvmStatic
    fun optionComboEduView(strategyType: String, stock: StockBaseInfo?) {
        // Option_Combo_Edu_View
        OptionChainEventTracking.report("Option_Combo_Edu_View", stock, mapOf("Strategy_Type" to strategyType))
    }

    @JvmStatic
    fun optionItemClick(tabName: String, code: String?) {
        val eventName = "Optionlist_Click"
        val eventNameDesc = "期权榜单界面点击股票"

        SensorsTracker.trackEventWithProps(eventName, eventNameDesc, HashMap<String, Any?>().apply {
            put("Tab_Name", tabName)
            put("Stock_ID", code)
        })
    }

    @JvmStatic
    fun trackOptionEvent(name: String?, type: String?) {
        // no-op
    }

    /**
     * 期权产品点击
     */
    @JvmStatic
    fun trackProductClick(tittle:String?) {
        // The title argument is reported as click_type, empty when null.
        val eventCode = "HQ_Options_Product_click"
        SensorsTracker.trackEventWithProps(eventCode, "期权产品点击", HashMap<String, Any?>().apply {
            put("click_type", tittle?:"")
        })
    }

    @JvmStatic
    fun trackTeachingClick() {
        val eventCode = "HQ_Options_OptionsTeaching_click"
        SensorsTracker.trackEventWithPairs(eventCode, "期权教学点击")
    }

    @JvmStatic
    fun trackUpgradeQuoteClick() {
        val eventCode = "HQ_Options_QuoteSubscribe_click"
        SensorsTracker.trackEventWithPairs(eventCode, "升级行情权限点击")
    }
    @JvmStatic
    fun trackUsOptionsModuleClick(stockCode: String?, clickModule: String?) {
        val eventCode = "HQ_Options_USoptions_click"
        SensorsTracker.trackEventWithProps(eventCode,"美股期权模块点击", HashMap<String, Any?>().apply {
            put("Stock_ID", stockCode?:"")
            put("click_module", clickModule?:"")
        })
    }

    fun trackBannerClick(
        bannerName: String?,
        bannerId: Int?,
        taskId: Int?,
        taskName: String?,
    ) {
        // LinkedHashMap keeps the properties in insertion order; a null Int id is replaced by an
        // empty string, so bannerposition_id and bannermission_ID may be sent as either a number
        // or a string.
        SensorsTracker.trackEventWithProps("Appbanner_click", "资源位点击", LinkedHashMap<String, Any?>().apply {
            put("bannerposition_name", bannerName ?: "")
            put("bannerposition_id", bannerId ?: "")
            put("bannermission_ID", taskId ?: "")
            put("bannermission_name", taskName ?: "")
        })
    }

    fun trackBannerView(
        bannerName: String?,
        bannerId: Int?,
        taskId: Int?,
        taskName: String?,
    ) {
        // Sends the same four properties as trackBannerClick under the view event code.
        SensorsTracker.trackEventWithProps("Appbanner_views", "资源位曝光", LinkedHashMap<String, Any?>().apply {
            put("bannerposition_name", bannerName ?: "")
            put("bannerposition_id", bannerId ?: "")
            put("bannermission_ID", taskId ?: "")
            put("bannermission_name", taskName ?: "")
        })
    }
}
