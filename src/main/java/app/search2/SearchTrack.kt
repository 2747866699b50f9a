/*
 * Reports analytics events for the search screens. Each method builds a fresh property map, fills
 * it from its arguments and passes an event name, a description and the map to SensorsTracker,
 * while two click events use the call without properties. Text arguments in the non-ranking
 * methods become empty strings when null. The ranking methods store null as it is and pass
 * position and rank strings through TextFormatUtils.parseIntOrZero. Three methods also write the
 * value to Logger.debug before reporting, and no state is shared between calls.
 */
package app.search2

import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.tool.SensorsTracker
import app.log.Logger

/**
 * 搜索页面自定义埋点类
 */

object SearchTrack {

    /**
     * 搜索-历史搜索记录点击
     */
    @JvmStatic
    fun reportHistoryClick() {
        // Sends only the event name and description; no property map is built.
        SensorsTracker.trackEventWithoutContext("Search_History_Click", "搜索-历史搜索记录点击")
    }

    /**
     * 搜索-历史搜索结果点击
     */
    @JvmStatic
    fun reportHistorySearchResultClick(searchResults: String?) {
        val props = hashMapOf<String, Any?>()
        // A null result is stored as an empty string, so the Search_Results key is always present.
        props["Search_Results"] = searchResults ?: ""
        SensorsTracker.trackEventWithProps("HS_UN_Historical_Search_Results_Click", "历史搜索结果点击", props)
    }

    /**
     * 搜索-点击历史搜索记录item
     */
    @JvmStatic
    fun reportRecommendHistoryClick(searchResults: String?) {
        val props = hashMapOf<String, Any?>()
        // Query_From is the same fixed "1" on every call; only the keyword varies.
        props["Query_From"] = "1"
        props["Query_Keyword"] = searchResults ?: ""
        SensorsTracker.trackEventWithProps("HS_Search_Recommendation_History_Click", "搜索推荐页-历史搜索点击", props)
    }

    /**
     * 搜索推荐页曝光
     */
    @JvmStatic
    fun reportRecommendPageView() {
        // The map stays empty, so this event goes out with no properties, though it uses the same
        // props call as its neighbours.
        val props = hashMapOf<String, Any?>()
        SensorsTracker.trackEventWithProps("HS_UN_Search_Recommendation_Page_Exposure", "搜索推荐页曝光", props)
    }

    /**
     * 搜索推荐页面停留时间
     */
    @JvmStatic
    fun reportRecommendStayTime(stayingTime: Long) {
        val props = hashMapOf<String, Any?>()
        // This debug line only logs the value and does not change what is reported.
        Logger.debug("==--==--==---=====","HS_UN_Search_Recommendation_Page_Stayingtime Recommendation_Page_Stayingtime = $stayingTime")
        // stayingTime is stored as a Long, not as text, and no unit conversion is done here.
        props["Recommendation_Page_Stayingtime"] = stayingTime
        SensorsTracker.trackEventWithProps("HS_UN_Search_Recommendation_Page_Stayingtime", "搜索推荐页曝光", props)
    }

    /**
     * 搜索-暗文点击跳转
     */
    @JvmStatic
    fun reportSecretTextClick(searchResults: String?) {
        val props = hashMapOf<String, Any?>()
        // A null text becomes an empty string, so Secret_Text is always set.
        props["Secret_Text"] = searchResults ?: ""
        SensorsTracker.trackEventWithProps("HS_UN_Search_Box_Secret_Text_Click", "搜索框暗文点击跳转", props)
    }


    /**
     * 搜索-发起搜索
     */
    @JvmStatic
    fun reportStartSearch(searchResults: String?) {
        val props = hashMapOf<String, Any?>()
        props["Search_Content"] = searchResults ?: ""
        SensorsTracker.trackEventWithProps("HS_UN_Start_Search", "发起搜索", props)
    }


    /**
     * 搜索结果页tab曝光
     */
    @JvmStatic
    fun reportResultTabExposure(tabName: String?) {
        val props = hashMapOf<String, Any?>()
        Logger.debug("==--==--==---=====","HS_UN_Search_Results_Page_Tab_Exposure search_tab_name = $tabName")
        // A null tab name becomes an empty string before reporting.
        props["search_tab_name"] = tabName ?: ""
        SensorsTracker.trackEventWithProps("HS_UN_Search_Results_Page_Tab_Exposure", "搜索结果页曝光", props)
    }

    /**
     * 搜索结果页tab切换
     */
    @JvmStatic
    fun reportResultTabSwitch(tabName: String?) {
        val props = hashMapOf<String, Any?>()
        Logger.debug("==--==--==---=====","HS_UN_Search_Results_Page_Tab_Switch tabName = $tabName")
        // The key here is Switch_tab_name, not the search_tab_name used by the exposure event, so
        // the two tab events carry differently named properties.
        props["Switch_tab_name"] = tabName ?: ""
        SensorsTracker.trackEventWithProps("HS_UN_Search_Results_Page_Tab_Switch","搜索结果页tab切换", props)
    }


    /**
     * 搜索-发起搜索请求
     */
    @JvmStatic
    fun reportSearchRequest(keywordType: String?, searchKeyword: String?) {
        val props = hashMapOf<String, Any?>()
        // Both keys are always set, each falling back to an empty string when its argument is
        // null.
        props["keyword_type"] = keywordType ?: ""
        props["search_keyword"] = searchKeyword ?: ""
        SensorsTracker.trackEventWithProps("SearchRequest", "发起搜索请求", props)
    }


    /**
     * 搜索-榜单曝光
     * @param rankingTabName 排行榜分类Tab名称
     */
    @JvmStatic
    fun reportRankingView(rankingTabName: String?) {
        val props = mutableMapOf<String, Any?>()
        // Unlike the non-ranking methods, a null tab name is stored as a null value and not as an
        // empty string.
        props["RankTab_Name"] = rankingTabName
        SensorsTracker.trackEventWithProps("Search_Rankinglist_View", "搜索-榜单曝光", props)
    }

    /**
     * 搜索结果页,-排行榜子界面 曝光
     * @param marketTabName 市场分类Tab名称
     * @param rankingTabName 排行榜分类Tab名称
     */
    @JvmStatic
    fun reportRankingDetailView(rankingTabName: String?, marketTabName: String?) {
        val props = mutableMapOf<String, Any?>()
        props["RankTab_Name"] = rankingTabName
        props["MarketTab_Name"] = marketTabName
        SensorsTracker.trackEventWithProps("Search_Rankinglist_Details_View", "搜索-榜单内页曝光", props)
    }

    /**
     * 搜索结果页,排行榜-点击
     * @param tabName 排行榜分类Tab名称
     * @param stockID 股票代码
     * @param clickPosition 点击位置
     * @param stockRanking 点击股票排名
     */
    @JvmStatic
    fun reportRankingStockClick(tabName: String?, stockID: String?, clickPosition: String?, stockRanking: String?) {
        val props = mutableMapOf<String, Any?>()
        props["RankTab_Name"] = tabName
        props["Stock_ID"] = stockID
        // Position and rank are passed through TextFormatUtils.parseIntOrZero instead of being
        // stored as the raw strings.
        props["Click_Position"] = TextFormatUtils.parseIntOrZero(clickPosition)
        props["Stock_Ranking"] = TextFormatUtils.parseIntOrZero(stockRanking)
        SensorsTracker.trackEventWithProps("Search_Rankinglist_Click", "搜索-榜单股票点击", props)
    }

    /**
     * 搜索结果页,排行榜-内页-股票点击
     * @param marketTabName 市场分类Tab名称
     * @param rankingTabName 排行榜分类Tab名称
     * @param stockID 股票代码
     * @param clickPosition 点击位置
     */
    @JvmStatic
    fun reportRankingDetailStockClick(rankingTabName: String?, marketTabName: String?, stockID: String?, clickPosition: String?) {
        val props = mutableMapOf<String, Any?>()
        props["RankTab_Name"] = rankingTabName
        props["MarketTab_Name"] = marketTabName
        props["Stock_ID"] = stockID
        // Position is converted the same way as in the list click, but this event carries no
        // Stock_Ranking.
        props["Click_Position"] = TextFormatUtils.parseIntOrZero(clickPosition)
        SensorsTracker.trackEventWithProps("Search_Rankinglist_Details_StockClick", "搜索-榜单内页股票点击", props)
    }


    /**
     * 图片上传-点击
     */
    @JvmStatic
    fun reportImageUploadClick() {
        // No properties are sent; only the event name and description.
        SensorsTracker.trackEventWithoutContext("Search_Import_Click", "搜索-图片上传点击")
    }

}
