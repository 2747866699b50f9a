/*
 * Turns clicks, views and exposures on several app screens into named tracking events, each with a
 * map of string-keyed properties. Each public method fixes one event name and one description and
 * builds the properties from its arguments, mostly turning a null argument into an empty string so
 * the key is still sent. Most methods go through the private report helper, which first writes an
 * info log line and then passes the event to SensorsTracker.trackEventWithProps. The rest call
 * SensorsTracker themselves, with a map or with key/value arrays, and so write no such log line.
 * The object keeps no state, so the calls may come in any order.
 */
package com.dordevo.quotes.ui.detail.util

import app.log.Logger
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.common.tools.TextFormatUtils

object DetailEventStatistics {

    /**
     * Sends Explore_FinancialModuleContent_Click with five properties. Any null argument becomes
     * an empty string, so all five keys are present even when, for example, only moduleName is
     * known.
     */
    @JvmStatic
    fun trackFinancialModuleClick(
        moduleName: String?,
        moduleId: String?,
        stockId: String?,
        stockName: String?,
        dataType: String?
    ) {
        // mapOf keeps the keys exactly as written, with mixed case such as Module_ID next to
        // module_name. Whatever reads these events sees those exact spellings, so renaming a key
        // changes the property that is recorded.
        report(
            "Explore_FinancialModuleContent_Click", "财报交易模块标的点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: ""),
                "Stock_ID" to (stockId ?: ""),
                "stock_name" to (stockName ?: ""),
                "Datatype" to (dataType ?: "")
            )
        )
    }

    /**
     * Same pattern as the earnings click, plus Tab_Name and Market, under the event
     * Explore_IPOModuleContent_Click. All seven arguments are nullable and fall back to an empty
     * string.
     */
    @JvmStatic
    fun trackIpoModuleContentClick(
        moduleName: String?,
        moduleId: String?,
        stockId: String?,
        stockName: String?,
        dataType: String?,
        tabName: String?,
        market: String?
    ) {
        report(
            "Explore_IPOModuleContent_Click", "新股动态模块内容点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: ""),
                "Stock_ID" to (stockId ?: ""),
                "stock_name" to (stockName ?: ""),
                "Datatype" to (dataType ?: ""),
                "Tab_Name" to (tabName ?: ""),
                "Market" to (market ?: "")
            )
        )
    }

    /**
     * Records a click on an item inside a ranking list. It has eight properties, including
     * ranking_type and Market, and every null argument is sent as an empty string.
     */
    @JvmStatic
    fun trackRankingModuleContentClick(
        moduleName: String?,
        moduleId: String?,
        market: String?,
        rankingType: String?,
        stockId: String?,
        stockName: String?,
        dataType: String?,
        tabName: String?
    ) {
        report(
            "Explore_ListModuleContent_Click", "榜单模块内容点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: ""),
                "Market" to (market ?: ""),
                "ranking_type" to (rankingType ?: ""),
                "Stock_ID" to (stockId ?: ""),
                "stock_name" to (stockName ?: ""),
                "Datatype" to (dataType ?: ""),
                "Tab_Name" to (tabName ?: "")
            )
        )
    }

    /**
     * Unlike trackFinancialModuleClick, only moduleName and moduleId may be null here. stockId,
     * stockName and dataType are non-null Strings and go into the map as given, so a Java caller
     * passing null would fail at the Kotlin null check on entry.
     */
    @JvmStatic
    fun exploreFinancialModuleContentDownClick(
        moduleName: String?,
        moduleId: String?,
        stockId: String,
        stockName: String,
        dataType: String
    ) {
        report(
            "Explore_FinancialModuleContent_Down_Click", "财报交易模块标的看跌点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: ""),
                "Stock_ID" to stockId,
                "stock_name" to stockName,
                "Datatype" to dataType
            )
        )
    }

    /**
     * Mirrors the down-click method with the same parameters and null handling. The only
     * differences are the event name Explore_FinancialModuleContent_UP_Click and its description.
     */
    @JvmStatic
    fun exploreFinancialModuleContentUpClick(
        moduleName: String?,
        moduleId: String?,
        stockId: String,
        stockName: String,
        dataType: String
    ) {
        report(
            "Explore_FinancialModuleContent_UP_Click", "财报交易模块标的看涨点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: ""),
                "Stock_ID" to stockId,
                "stock_name" to stockName,
                "Datatype" to dataType
            )
        )
    }

    /**
     * Sends a single Menu_name property. menuName is non-null, so it is used without a fallback.
     */
    @JvmStatic
    fun exploreMenuClick(menuName: String) {
        report("Explore_Menu_Click", "金刚位点击", mapOf("Menu_name" to menuName))
    }

    /**
     * Records a tab switch inside a ranking module. It sends Tab_ID and page_name where the
     * content click sends stock fields, and every null becomes an empty string.
     */
    @JvmStatic
    fun trackRankingModuleTabClick(
        moduleName: String?,
        moduleId: String?,
        market: String?,
        rankingType: String?,
        tabId: String?,
        tabName: String?,
        pageName: String?
    ) {
        report(
            "Explore_ListModuleTab_Click", "榜单模块 Tab 点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: ""),
                "Market" to (market ?: ""),
                "ranking_type" to (rankingType ?: ""),
                "Tab_ID" to (tabId ?: ""),
                "Tab_Name" to (tabName ?: ""),
                "page_name" to (pageName ?: "")
            )
        )
    }

    /**
     * A general module-item click with the same five keys as trackFinancialModuleClick but under
     * Explore_ModuleContent_Click. This lets callers outside the earnings module reuse the shape.
     */
    @JvmStatic
    fun trackModuleContentClick(
        moduleName: String?,
        moduleId: String?,
        stockId: String?,
        stockName: String?,
        dataType: String?
    ) {
        report(
            "Explore_ModuleContent_Click", "模块标的点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: ""),
                "Stock_ID" to (stockId ?: ""),
                "stock_name" to (stockName ?: ""),
                "Datatype" to (dataType ?: "")
            )
        )
    }


    /**
     * Sends only the module name and id. It is the smallest of the explore-module events.
     */
    @JvmStatic
    fun trackModuleTitleClick(moduleName: String?, moduleId: String?) {
        report(
            "Explore_ModuleTitle_Click", "模块标题点击", mapOf(
                "module_name" to (moduleName ?: ""),
                "Module_ID" to (moduleId ?: "")
            )
        )
    }

    /**
     * Exposure event for an item in the stock page's news express list. trackStockNewsExpressClick
     * below records clicks on the same list through SensorsTracker.trackEventWithPairs instead of
     * report.
     */
    @JvmStatic
    fun trackStockNewsExpressExposure(contentId: String?, contentTitle: String?) {
        report(
            "Stock_Newsexpress_exposure", "个股详情页要闻速递曝光", mapOf(
                "content_id" to (contentId ?: ""),
                "content_title" to (contentTitle ?: ""),
            )
        )
    }

    /**
     * Writes a debug line with every argument, including status, before reporting. Through report
     * the same click is then logged a second time at info level.
     */
    @JvmStatic
    fun trackLiveDynamicClick(
        live_ID: String?,
        title: String?,
        status: String?,
        stockId: String?,
        stockName: String?
    ) {
        // Plain string concatenation prints a null argument as the text "null", so this debug line
        // can show "null" even where the tracked property holds an empty string.
        Logger.debug(
            "==--==--==-=-=-=-=-=",
            "liveDynamicClick Video_ID = " + live_ID + " || Video_title = " + title + "|| Live_streaming_status = " + status + " || Stock_ID = " + stockId + " || Stock_name = " + stockName
        )
        // The event carries Video_ID, Video_title, Stock_ID and stock_name, with nulls replaced by
        // empty strings.
        report(
            "Live_dynamic_click", "视频个股动态的点击数", mapOf(
                "Video_ID" to (live_ID ?: ""),
                "Video_title" to (title ?: ""),
                "Stock_ID" to (stockId ?: ""),
                "stock_name" to (stockName ?: "")
            )
        )
    }

    /**
     * Exposure counterpart of trackLiveDynamicClick. It has the same parameters, debug line and
     * property keys, under the event Live_dynamic_exposure.
     */
    @JvmStatic
    fun trackLiveDynamicExposure(
        live_ID: String?,
        title: String?,
        status: String?,
        stockId: String?,
        stockName: String?
    ) {
        Logger.debug(
            "==--==--==-=-=-=-=-=",
            "liveDynamicExposure Video_ID = " + live_ID + " || Video_title = " + title + "|| Live_streaming_status = " + status + " || Stock_ID = " + stockId + " || Stock_name = " + stockName
        )
        report(
            "Live_dynamic_exposure", "视频个股动态的曝光数", mapOf(
                "Video_ID" to (live_ID ?: ""),
                "Video_title" to (title ?: ""),
                "Stock_ID" to (stockId ?: ""),
                "stock_name" to (stockName ?: "")
            )
        )
    }


    /**
     * Uses OptionChainEventTracking.report instead of this object's report. The stock object is
     * handed to that helper together with a single Strategy_Type property, and no info line from
     * report is written here.
     */
    @JvmStatic
    fun optionGuideOrderClick(strategyType: String, stock: StockBaseInfo?) {
        OptionChainEventTracking.report(
            "Option_Guide_Order_Click", stock, mapOf(
                "Strategy_Type" to strategyType
            )
        )
    }

    /**
     * One-property click event for the option page's menu, keyed Menu_name like exploreMenuClick
     * but with its own event name.
     */
    @JvmStatic
    fun optionMenuClick(menuName: String) {
        report("Option_Menu_Click", "子tab点击", mapOf("Menu_name" to menuName))
    }

    /**
     * Records which direction was picked in the option wizard as direction_name.
     */
    @JvmStatic
    fun optionWizardClick(directionName: String) {
        report("Option_Wizard_Click", "方向点击", mapOf("direction_name" to directionName))
    }

    /**
     * Records the strategy chosen in the option wizard as Strategy_Name.
     */
    @JvmStatic
    fun optionWizardStrategyClick(strategyName: String) {
        report("Option_Wizard_Strategy_Click", "策略点击", mapOf("Strategy_Name" to strategyName))
    }

    /**
     * Maps a numeric market tab index to a tab name and reports a page view.
     */
    @JvmStatic
    fun trackMarketPageView(tabType: Int?) {
        // Only indices 0 to 9 produce a name. Any other number, and a null tabType, hit the else
        // branch, which returns from the function, so nothing is reported. For example, tabType 4
        // gives "ETF", while 10 sends no event.
        val marketSonTabName = when (tabType) {
            0 -> "港股"
            1 -> "美股"
            2 -> "沪深"
            3 -> "沪深港通"
            4 -> "ETF"
            5 -> "债券"
            6 -> "期货"
            7 -> "期权"
            8 -> "加密货币"
            9 -> "探索"
            else -> return
        }

        // A mutable map typed Map<String, Any> is built here. It holds the single MarketTab_Name
        // entry and is what report receives.
        val map = mutableMapOf<String, Any>()
        map["MarketTab_Name"] = marketSonTabName
        report("Market_Page_View", "市场页界面曝光", map)

    }


    //个股详情页资讯外显点击
    @JvmStatic
    fun trackStockNewsClick(contentId: String?, contentTitle: String?) {
        // Two string properties, with nulls turned into empty strings. The trailing comma after
        // the last pair is allowed in Kotlin and changes nothing.
        report(
            "Stock_news_click", "个股详情页资讯外显点击", mapOf(
                "content_id" to (contentId ?: ""),
                "content_title" to (contentTitle ?: ""),
            )
        )
    }


    /**
     * stockCode is sent under the key Stock_ID, not stock_code, to match the other Stock_ID events
     * in this object.
     */
    @JvmStatic
    fun trackStockCalendarClick(stockName: String?, stockCode: String?) {
        report(
            "StockNew_Calendar_Click", "个股资讯-财报点击数", mapOf(
                "stock_name" to (stockName ?: ""),
                "Stock_ID" to (stockCode ?: ""),
            )
        )
    }


    /**
     * News exposure with four properties. The content type is sent under the key content_type1.
     */
    @JvmStatic
    fun trackNewsDetailExposure(
        contentID: String?,
        contentTitle: String?,
        sourcePara: String?,
        contentType: String?
    ) {
        report(
            "News_Detail_Exposure", "资讯曝光次数统计", mapOf(
                "content_id" to (contentID ?: ""),
                "content_title" to (contentTitle ?: ""),
                "source_para" to (sourcePara ?: ""),
                "content_type1" to (contentType ?: "")
            )
        )
    }

    /**
     * These two strategy-detail events pass an empty map, so report sends only the event name and
     * description.
     */
    @JvmStatic
    fun trackOptionStrategyLearnClick() {
        report("Option_Wizard_Strategy_Learn_Click", "策略详情学习更多点击", mapOf())
    }

    @JvmStatic
    fun trackOptionStrategyOrderClick() {
        report("Option_Wizard_Strategy_Order_Click", "策略详情前往下单点击", mapOf())
    }

    /**
     * Unlike most methods here, the map mixes value types. Datatype is sent as the String form of
     * the Int, while Button_Click_Type is the Boolean itself. For example, dataType 2 and
     * isChecked true give "2" and true.
     */
    @JvmStatic
    fun trackPreMarketButtonClick(stockCode: String?, dataType: Int, isChecked: Boolean) {
        report(
            "OptionsPage_Pre_Mkt_Button_Click", "盘前按钮点击", mapOf(
                "Stock_ID" to (stockCode ?: ""),
                "Datatype" to dataType.toString(),
                "Button_Click_Type" to isChecked
            )
        )
    }

    /**
     * Central path for most events. Null name or description become empty strings, and a null map
     * becomes an empty map, before SensorsTracker is called.
     */
    private fun report(eventName: String?, des: String?, map: Map<String, Any>?) {
        // The log message has the form 【eventName】-> des -> map and relies on the map's toString.
        // The tag is fixed to DetailEventStatistics, so all events sent through report can be
        // found under one tag.
        Logger.info(
            "DetailEventStatistics",
            "【$eventName】-> $des -> $map"
        )
        // Logging comes before this call, so the log line is written even if the tracker call
        // fails.
        SensorsTracker.trackEventWithProps(eventName ?: "", des ?: "", map ?: emptyMap())
    }

    //盘口打点的事件统计
    @JvmStatic
    fun trackOrderbookClick(buttontype: String?) {
        // Records a click on the order book area, with the button type sent as buttontype.
        report("StockPage_Orderbook_Click", "个股详情页深度摆盘点击", mapOf("buttontype" to (buttontype ?: "")))
    }


    //深度摆盘设置点击
    fun trackOrderbookSettingsSelect(data: String?, settings: String?, gear: String?) {
        // Sends the three order book settings choices as data, settings and gear, each falling
        // back to an empty string.
        report(
            "StockPage_Orderbook_Settings", "个股详情页深度摆盘设置项选择", mapOf(
                "data" to (data ?: ""),
                "settings" to (settings ?: ""),
                "gear" to (gear ?: "")
            )
        )
    }


    /**
     * Uses the key stock_code where most stock events here use Stock_ID. The banner exposure
     * method and the quotation community click share this stock_code key.
     */
    fun trackStockBannerClick(stockName: String?, stockCode: String?) {
        report(
            "stock_banner_clicks", "个股banner位点击次数", mapOf(
                "stock_name" to (stockName ?: ""),
                "stock_code" to (stockCode ?: "")
            )
        )
    }

    /**
     * Exposure counterpart of trackStockBannerClick, with the same two properties.
     */
    fun trackStockBannerExposure(stockName: String?, stockCode: String?) {
        report(
            "stock_banner_exposure", "个股banner位曝光次数", mapOf(
                "stock_name" to (stockName ?: ""),
                "stock_code" to (stockCode ?: "")
            )
        )
    }

    /**
     * Sends the live id under the lowercase-prefixed key live_ID.
     */
    fun trackStockNewsBannerLiveClick(live_ID: String?) {
        report(
            "stocknews_banner_live_click", "个股详情页banner直播点击", mapOf(
                "live_ID" to (live_ID ?: "")
            )
        )
    }

    /**
     * Goes straight to SensorsTracker.trackEventWithPairs. Each property is a two-element array of
     * key then value, so this click skips report's log line.
     */
    fun trackStockNewsExpressClick(contentId: String?, content_title: String?) {
        SensorsTracker.trackEventWithPairs(
            "Stock_Newsexpress_click", "个股详情页要闻速递点击",
            arrayOf("content_id", contentId ?: ""),
            arrayOf("content_title", content_title ?: "")
        )
    }

    /**
     * Click on the stock page's scrolling banner, called the running light in the names. Its six
     * properties have the same keys as the view event below.
     */
    fun trackStockBannerRunningLightClick(
        stockID: String?,
        dataType: String?,
        bannerposition_name: String?,
        bannerposition_id: String?,
        bannermission_ID: String?,
        bannermission_name: String?
    ) {
        report(
            "AppResource_6_click", "资源位-个股跑马灯-点击", mapOf(
                "Stock_ID" to (stockID ?: ""),
                "Datatype" to (dataType ?: ""),
                "bannerposition_name" to (bannerposition_name ?: ""),
                "bannerposition_id" to (bannerposition_id ?: ""),
                "bannermission_ID" to (bannermission_ID ?: ""),
                "bannermission_name" to (bannermission_name ?: ""),
            )
        )
    }


    /**
     * View counterpart of trackStockBannerRunningLightClick. It uses the same six keys under
     * AppResource_6_views.
     */
    fun trackStockBannerRunningLightView(
        stockID: String?,
        dataType: String?,
        bannerposition_name: String?,
        bannerposition_id: String?,
        bannermission_ID: String?,
        bannermission_name: String?
    ) {
        report(
            "AppResource_6_views", "资源位-个股跑马灯-曝光", mapOf(
                "Stock_ID" to (stockID ?: ""),
                "Datatype" to (dataType ?: ""),
                "bannerposition_name" to (bannerposition_name ?: ""),
                "bannerposition_id" to (bannerposition_id ?: ""),
                "bannermission_ID" to (bannermission_ID ?: ""),
                "bannermission_name" to (bannermission_name ?: ""),
            )
        )
    }


    /**
     * Builds the stock page view event. It copies up to four entries from the map into Previous_1
     * to Previous_4 and adds stock, version and teletext fields.
     */
    fun trackStockPageView(
        map: Map<String, String>?,
        stockCode: String?,
        stockName: String?,
        dataType: Int,
        versionId: Int,
        teletext: Boolean
    ) {
        // A null map is replaced by an empty HashMap, so the four lookups below simply return null
        // instead of needing separate null checks.
        val previousMap = map ?: HashMap()
        // The keys ContentOne to ContentFour are read in order and go to Previous_1 to Previous_4.
        // A caller that fills only ContentOne leaves the other three to this fallback call.
        val previousOne = TextFormatUtils.fallbackIfEmpty(previousMap["ContentOne"], "")
        val previousTwo = TextFormatUtils.fallbackIfEmpty(previousMap["ContentTwo"], "")
        val previousThree = TextFormatUtils.fallbackIfEmpty(previousMap["ContentThree"], "")
        val previousFour = TextFormatUtils.fallbackIfEmpty(previousMap["ContentFour"], "")
        // The properties are collected in a HashMap<String, Any>, which lets Version_ID stay an
        // Int and Teletext stay a Boolean while the other values are Strings.
        val propertiesPage = HashMap<String, Any>()
        propertiesPage["Previous_1"] = previousOne ?: ""
        propertiesPage["Previous_2"] = previousTwo ?: ""
        propertiesPage["Previous_3"] = previousThree ?: ""
        propertiesPage["Previous_4"] = previousFour ?: ""
        propertiesPage["Stock_ID"] = stockCode ?: ""
        propertiesPage["stock_name"] = stockName ?: ""
        // Appending "" to toString() has no further effect. Datatype ends up as the digit string,
        // for example "3" for dataType 3.
        propertiesPage["Datatype"] = dataType.toString() + ""
        propertiesPage["Version_ID"] = versionId
        propertiesPage["Teletext"] = teletext //是否是图文
        // Sent directly to SensorsTracker rather than through report, so no info log line is
        // written for this event.
        SensorsTracker.trackEventWithProps("StockPage_View", "个股详情页曝光", propertiesPage)
    }

    fun trackBottomFunctionClick(stockBaseInfo: StockBaseInfo?, toolName: String?) {
        // Stock_ID falls back to an empty string, but Datatype does not. With a null stockBaseInfo
        // the safe call yields null, and toString() on it gives the text "null".
        report(
            "StockPage_BottomFunction_Click",
            "个股详情页底部按钮点击",
            mapOf(
                "Tool_Name" to (toolName ?: ""),
                "Stock_ID" to (stockBaseInfo?.stockCode ?: ""),
                "Datatype" to (stockBaseInfo?.dataType.toString() + "")
            )
        )
    }

    /**
     * Records a view of a profile tab. Tab name, stock code and data type are sent as key/value
     * arrays, and Datatype follows the same null-to-text rule as trackBottomFunctionClick.
     */
    fun trackF10TabView(stockBaseInfo: StockBaseInfo?, tab: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_F10_View", "个股详情页资料Tab界面曝光",
            arrayOf("Tab_Name", tab ?: ""),
            arrayOf("Stock_ID", stockBaseInfo?.stockCode ?: ""),
            arrayOf("Datatype", stockBaseInfo?.dataType.toString() + "")
        )
    }

    /**
     * Captures the whole K-line settings screen state in one event. Nullable settings get defaults
     * before they are sent: 0 for lineType, reversion and gap, false for option and order, and an
     * empty string for the three string settings.
     */
    fun trackKLineSettingsView(
        tabName: String?, yaxisScale: String?, candlestickYaxisScale: String?,
        lineType: Int?, cost: Boolean, price: Boolean, trade: Boolean,
        option: Boolean?, order: Boolean?, reversion: Int?, gap: Int?, sub: Int
    ) {
        // The values keep their own types, Strings, Ints and Booleans, in one Map<String, Any>.
        // For example, a null reversion with gap 2 is sent as Reversion 0 and Price_Gap 2.
        report(
            "StockPage_K_Settings_View", "个股详情页K线图设置界面曝光",
            mapOf(
                "Tab_Name" to (tabName ?: ""),
                "Yaxis_Scale" to (yaxisScale ?: ""),
                "Candlestick_Chart_Yaxis_Scale" to (candlestickYaxisScale ?: ""),
                "LIne_Type" to (lineType ?: 0),
                "Avg_Cost_Line" to cost,
                "Current_Price_Line" to price,
                "Trading_Marking" to trade,
                "Added_Option" to (option ?: false),
                "Order_Marking" to (order ?: false),
                "Reversion" to (reversion ?: 0),
                "Price_Gap" to (gap ?: 0),
                "Number_of_Sub_Indicators" to sub
            )
        )

    }

    /**
     * Click on the K-line settings entry. The stock id and the data type are passed in separately
     * rather than read from a StockBaseInfo.
     */
    fun trackKLineSettingsClick(tabName: String?, stockId: String?, dataType: Int) {
        report(
            "StockPage_K_Settings_Click", "个股详情页K线图设置界面点击", mapOf(
                "Tab_Name" to (tabName ?: ""),
                "Stock_ID" to (stockId ?: ""),
                "Datatype" to dataType.toString() + ""
            )
        )

    }


    /**
     * Records a click on the bottom "more settings" menu. Stock_ID is taken straight from
     * stockBaseInfo?.stockCode with no empty-string fallback.
     */
    fun trackMoreSettingsClick(stockBaseInfo: StockBaseInfo?, name: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_MoreSettings_Click", "个股详情页底部更多设置点击",
            arrayOf("Tool_Name", name ?: ""),
            arrayOf("Stock_ID", stockBaseInfo?.stockCode),
            arrayOf("Datatype", stockBaseInfo?.dataType.toString() + ""),
        )
    }

    /**
     * Passes a map straight to trackEventWithProps. Tab_Name and Stock_ID are given without
     * empty-string fallbacks, and Version_ID stays an Int.
     */
    fun trackNavigationBarClick(stockBaseInfo: StockBaseInfo?, tab: String?, versionID: Int) {
        SensorsTracker.trackEventWithProps(
            "StockPage_NavigationBar_Click", "个股详情页导航栏tab点击", mapOf(
                "Tab_Name" to tab,
                "Stock_ID" to stockBaseInfo?.stockCode,
                "Datatype" to stockBaseInfo?.dataType.toString() + "",
                "Version_ID" to versionID
            )
        )
    }

    /**
     * Called with only a name and a description, so the event carries no properties.
     */
    fun trackOptionCalculatorView() {
        SensorsTracker.trackEventWithPairs("StockPage_Optioncalculator_View", "个股详情页期权计算器曝光")
    }

    /**
     * Records which tab and which position were clicked in the option calculator, as two key/value
     * arrays.
     */
    fun trackOptionCalculatorDetailClick(tabId: String?, position: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_Optioncalculator_Detail_Click", "个股详情页期权计算器界面点击",
            arrayOf("Tab_ID", tabId ?: ""), arrayOf("Click_Position", position ?: "")
        )
    }

    /**
     * Both ids stay Ints in the map, while the probability tab is a String that falls back to
     * empty.
     */
    fun trackPnLAnalysisDetailClick(position: Int, id: Int, probability: String?) {
        report(
            "StockPage_PnLanalysis_Detail_Click", "个股详情页期权盈亏分析功能点击", mapOf(
                "BSTab_ID" to id,
                "ProbabilityTab_ID" to (probability ?: ""),
                "Click_Position" to position
            )
        )
    }

    /**
     * Returns at once when stockBaseInfo is null, so no event is sent. Because of this early
     * return, stockCode and dataType below are read without safe calls.
     */
    fun trackRelatedNewsClick(stockBaseInfo: StockBaseInfo?, name: String?) {
        stockBaseInfo ?: return
        SensorsTracker.trackEventWithPairs(
            "StockPage_RelatedNews_Click", "个股详情页关联资讯社区点击",
            arrayOf("Tool_Name", name ?: ""),
            arrayOf("Stock_ID", stockBaseInfo.stockCode),
            arrayOf("Datatype", stockBaseInfo.dataType.toString() + "")
        )
    }

    /**
     * Records a view of the valuation analysis, with only the stock code and data type as
     * properties.
     */
    fun trackValuationAnalysisView(stockBaseInfo: StockBaseInfo?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_Valuationanalysis_View", "个股详情页估值分析内容曝光",
            arrayOf("Stock_ID", stockBaseInfo?.stockCode),
            arrayOf("Datatype", stockBaseInfo?.dataType.toString() + ""),
        )
    }

    /**
     * Click on a community item on the quotation page, using the stock_name and stock_code keys.
     */
    fun trackQuotationCommunityClick(stockName: String?, stockCode: String?) {
        report(
            "stock_quotations_clicks", "个股行情页资讯运营位_社区互动点击次数", mapOf(
                "stock_name" to (stockName ?: ""),
                "stock_code" to (stockCode ?: "")
            )
        )
    }

    /**
     * Trade click built like trackStockPageView. It copies up to four entries from the map into
     * Previous_1 to Previous_4, then adds stock id, name and Datatype, and sends them as key/value
     * arrays.
     */
    fun trackTradeClick(
        map: Map<String, String>?,
        stockCode: String?,
        stockName: String?,
        dataType: Int
    ) {
        // The same empty-map substitution as in trackStockPageView. Unlike there, the results of
        // fallbackIfEmpty go into the arrays without a further ?: "".
        val previousMap = map ?: HashMap()
        val previousOne = TextFormatUtils.fallbackIfEmpty(previousMap["ContentOne"], "")
        val previousTwo = TextFormatUtils.fallbackIfEmpty(previousMap["ContentTwo"], "")
        val previousThree = TextFormatUtils.fallbackIfEmpty(previousMap["ContentThree"], "")
        val previousFour = TextFormatUtils.fallbackIfEmpty(previousMap["ContentFour"], "")
        SensorsTracker.trackEventWithPairs(
            "StockPage_Trade_Click", "个股详情页点击交易",
            arrayOf("Previous_1", previousOne),
            arrayOf("Previous_2", previousTwo),
            arrayOf("Previous_3", previousThree),
            arrayOf("Previous_4", previousFour),
            arrayOf("Stock_ID", stockCode ?: ""),
            arrayOf("stock_name", stockName ?: ""),
            arrayOf("Datatype", dataType.toString() + "")
        )
    }

    /**
     * A single button_name pair. Its event name is in lowercase, unlike the stock page events
     * around it.
     */
    fun trackOpenAccountButtonClick(name: String?) {
        SensorsTracker.trackEventWithPairs(
            "tradebutton_click", "点击开户按钮", arrayOf(
                "button_name", name ?: ""
            )
        )
    }

    /**
     * Records a view of the ETF tab list, with stock id, tab name and ETF id, each falling back to
     * an empty string.
     */
    fun trackEtfTabListView(stockID: String?, tabName: String?, etfId: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_ETFs_View", "个股详情页ETF tab列表",
            arrayOf("Stock_ID", stockID ?: ""), arrayOf("Tab_Name", tabName ?: ""),
            arrayOf("ETF_ID", etfId ?: "")
        )
    }

    /**
     * Same Previous_1 to Previous_4 property set as trackTradeClick, under the event
     * StockPage_Added_Click.
     */
    fun trackAddedToWatchlistClick(
        map: Map<String, String>?,
        add: Boolean,
        stockCode: String?,
        stockName: String?,
        dataType: Int
    ) {
        // Only additions are tracked. When add is false the method returns before building
        // anything, so removing a stock from the watchlist sends no event.
        if (!add) return
        val previousMap = map ?: HashMap()
        val previousOne = TextFormatUtils.fallbackIfEmpty(previousMap["ContentOne"], "")
        val previousTwo = TextFormatUtils.fallbackIfEmpty(previousMap["ContentTwo"], "")
        val previousThree = TextFormatUtils.fallbackIfEmpty(previousMap["ContentThree"], "")
        val previousFour = TextFormatUtils.fallbackIfEmpty(previousMap["ContentFour"], "")
        SensorsTracker.trackEventWithPairs(
            "StockPage_Added_Click", "个股详情页添加自选",
            arrayOf("Previous_1", previousOne),
            arrayOf("Previous_2", previousTwo),
            arrayOf("Previous_3", previousThree),
            arrayOf("Previous_4", previousFour),
            arrayOf("Stock_ID", stockCode ?: ""),
            arrayOf("stock_name", stockName ?: ""),
            arrayOf("Datatype", dataType.toString() + "")
        )
    }

    /**
     * Click on a live item in the floating slot at the bottom of the market page, with the live id
     * under live_ID.
     */
    fun trackMarketSuspensionLiveClick(live_ID: String?) {
        report(
            "market_suspension_live_click", "行情页底部悬浮运营位直播点击", mapOf(
                "live_ID" to (live_ID ?: "")
            )
        )
    }

    /**
     * The key live_broadcast_ads_positon is spelled as written here. It must match exactly for the
     * property to be recorded under the expected name.
     */
    fun trackLiveBroadcastAdsClick(
        liveBroadcastAdsPosition: String?,
        liveBroadcastId: String?,
        enterDetailStatusJudgment: String?
    ) {
        report(
            "live_broadcast_ads_click", "直播运营位点击", mapOf(
                "live_broadcast_ads_positon" to (liveBroadcastAdsPosition ?: ""),
                "live_broadcast_ID" to (liveBroadcastId ?: ""),
                "enter_detail_status_judgment" to (enterDetailStatusJudgment ?: "")
            )
        )
    }

    /**
     * stockBaseInfo is non-null here, so stockCode and dataType are read directly. The chosen
     * period falls back to an empty string.
     */
    fun k_period_click(stockBaseInfo: StockBaseInfo, k_period: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_K_Period_Click", "个股详情页K线时间窗口点击",
            arrayOf("Stock_ID", stockBaseInfo.stockCode),
            arrayOf("Datatype", stockBaseInfo.dataType.toString() + ""),
            arrayOf("K_Period", k_period ?: ""),
        )
    }

    /**
     * Exposure counterpart of trackMarketSuspensionLiveClick, with the same live_ID key.
     */
    fun trackMarketSuspensionLiveExposure(live_ID: String?) {
        report(
            "market_suspension_live_exposure", "行情页底部悬浮运营位直播曝光", mapOf(
                "live_ID" to (live_ID ?: "")
            )
        )
    }

    /**
     * Records an exposure of a live broadcast and the slot it was shown in, under live_broadcast
     * and ads_positon.
     */
    fun trackLiveBroadcastExposure(liveBroadcast: String?, adsPosition: String?) {
        report(
            "live_broadcast_exposures", "直播曝光次数", mapOf(
                "live_broadcast" to (liveBroadcast ?: ""),
                "ads_positon" to (adsPosition ?: "")
            )
        )
    }

    /**
     * dataType is a nullable Int, so a null value is sent as the text "null". Tab_queue is passed
     * as given, without a fallback.
     */
    fun trackNavigationBarQueue(stockId: String?, dataType: Int?, tabQueue: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_NavigationBar_Queue", "个股详情页导航栏Tab序列", mapOf(
                "Stock_ID" to (stockId ?: ""),
                "Datatype" to dataType.toString() + "",
                "Tab_queue" to tabQueue
            )
        )
    }

    /**
     * Requires a non-null StockBaseInfo and sends only its stock code and data type, as key/value
     * arrays.
     */
    fun stockPage_MoreSettings_View(stockBaseInfo: StockBaseInfo) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_MoreSettings_View", "个股详情页K线图设置界面曝光",
            arrayOf("Stock_ID", stockBaseInfo.stockCode),
            arrayOf("Datatype", stockBaseInfo.dataType.toString() + "")
        )
    }

}
