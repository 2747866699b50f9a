/*
 * Reports option anomaly page views, trade clicks and screener events through SensorsTracker, each
 * with a From property. Each public method returns without sending anything when from is outside
 * its accepted set: 1 to 3 for the detail events, and 1 or 2 for the list and screener events. The
 * screener filter event adds the fields of an OptionScreenerTrackingValues as extra properties.
 */
package com.draledor.stock.ui.market.optionanomaly.trackers

import com.draledor.stock.tool.SensorsTracker

object OptionAnomalyTracker {

    fun trackDetailView(from: Int) {
        // A from of 0 or 4 returns here, so no detail view event is sent.
        if (from !in setOf(1, 2, 3)) return
        track(
            eventName = "Option_Anomaly_Detail_Page_View",
            eventDescription = "期权异动详情页曝光",
            properties = mapOf("From" to from),
        )
    }

    fun trackDetailTradeClick(from: Int) {
        if (from !in setOf(1, 2, 3)) return
        track(
            eventName = "Option_Anomaly_Detail_Trade_Click",
            eventDescription = "期权异动详情页交易按钮点击",
            properties = mapOf("From" to from),
        )
    }

    fun trackListView(from: Int) {
        if (from !in setOf(1, 2)) return
        track(
            eventName = "Option_Anomaly_List_Page_View",
            eventDescription = "期权异动列表页曝光",
            properties = mapOf("From" to from),
        )
    }

    fun trackScreenerView(from: Int) {
        if (from !in setOf(1, 2)) return
        track(
            eventName = "Option_Screener_View",
            eventDescription = "期权筛选项的曝光",
            properties = mapOf("From" to from),
        )
    }

    /**
     * Property values keep their mixed types, so Filter_Scope and Trend_Tags may each be an Int or
     * an empty string.
     */
    fun trackScreenerFilter(from: Int, values: OptionScreenerTrackingValues) {
        if (from !in setOf(1, 2)) return
        track(
            eventName = "Option_Screener_Filter",
            eventDescription = "期权筛选页点击确认",
            properties = mapOf(
                "From" to from,
                "Filter_Scope" to values.filterScope,
                "Trend_Tags" to values.trendTags,
                "Market_Cap" to values.marketCap,
                "Volume" to values.volume,
                "Turnover" to values.turnover,
                "Volume_Open_Interest" to values.volumeOpenInterest,
                "Anomaly_Time" to values.time,
                "Moneyness" to values.moneyness,
            ),
        )
    }

    private fun track(
        eventName: String,
        eventDescription: String,
        properties: Map<String, Any?>,
    ) {
        // Every event passes through here, with its name, description and property map handed on
        // unchanged.
        SensorsTracker.trackEventWithProps(eventName, eventDescription, properties)
    }
}
