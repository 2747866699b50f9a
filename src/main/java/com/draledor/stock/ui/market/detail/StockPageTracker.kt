/*
 * Sends analytics events for the stock detail page through SensorsTracker.trackEventWithProps.
 * Each method passes a fixed event key, a fixed readable name and a map from property keys to its
 * arguments. Nullable arguments go into the map unchanged, so the tracker receives null for
 * missing values. Most methods send only Stock_ID and Datatype.
 */
package com.draledor.stock.ui.market.detail

import com.draledor.stock.tool.SensorsTracker

object StockPageTracker {
    
    /**
     * 个股详情页买卖档模块曝光
     */
    @JvmStatic
    fun trackBidsAskView(stockID: String?, dataType: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_BidsAsk_View",
            "个股详情页买卖档模块曝光",
            mapOf(
                "Stock_ID" to stockID,
                "Datatype" to dataType
            )
        )
    }

    /**
     * 个股详情页页面设置明细
     */
    @JvmStatic
    fun trackMoreSettings(
        stockID: String?,
        dataType: String?,
        ahShares: Boolean?,
        adrHkShares: Boolean?,
        news: Boolean?,
        community: Boolean?,
        positionChange: Boolean?,
        schedule: Boolean?,
        reserved: Boolean?,
        optionsActivities: Boolean?
    ) {
        // Each page-setting flag is sent under its own key next to Stock_ID and Datatype, so one
        // event records the whole settings state.
        SensorsTracker.trackEventWithProps(
            "StockPage_MoreSettings_PageSettings_State",
            "个股详情页页面设置明细",
            mapOf(
                "Stock_ID" to stockID,
                "Datatype" to dataType,
                "AH_Shares" to ahShares,
                "ADR_HK_Shares" to adrHkShares,
                "News" to news,
                "Community" to community,
                "Position_Change" to positionChange,
                "Schedule" to schedule,
                "Options_Activiies" to optionsActivities
            )
        )
    }

    /**
     * 个股详情页分享按钮点击
     */
    @JvmStatic
    fun trackShareClick(stockID: String?, dataType: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_Share_Click",
            "个股详情页分享按钮点击",
            mapOf(
                "Stock_ID" to stockID,
                "Datatype" to dataType
            )
        )
    }

    /**
     * 个股详情页侧边栏点击
     */
    @JvmStatic
    fun trackSidelistButtonClick(stockID: String?, dataType: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_SidelistButton_Click",
            "个股详情页侧边栏点击",
            mapOf(
                "Stock_ID" to stockID,
                "Datatype" to dataType
            )
        )
    }

    /**
     * 个股详情页侧边栏抽屉股票点击
     */
    @JvmStatic
    fun trackSidelistStockClick(tabName: String?, clickPosition: Int?, stockID: String?) {
        // Unlike the other events, this one identifies the tapped stock as Clicked_Stock_ID and
        // adds the tab name and tap position instead of a data type.
        SensorsTracker.trackEventWithProps(
            "StockPage_Sidelist_Stock_Click",
            "个股详情页侧边栏抽屉股票点击",
            mapOf(
                "Tab_Name" to tabName,
                "Click_Position" to clickPosition,
                "Clicked_Stock_ID" to stockID
            )
        )
    }

    /**
     * 个股详情页下拉刷新
     */
    @JvmStatic
    fun trackRefresh(stockID: String?, dataType: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_Refresh",
            "个股详情页下拉刷新",
            mapOf(
                "Stock_ID" to stockID,
                "Datatype" to dataType
            )
        )
    }
}
