/*
 * Reports GEX list and chart page views and button clicks through
 * SensorsTracker.trackEventWithProps, pairing an event key and display name with a fixed property
 * map. Unlike the banner trackers, nullable arguments go into the map unchanged, so a null stock
 * name reaches the tracker as a null value rather than an empty string.
 */
package gex.stats

import com.draledor.stock.tool.SensorsTracker

object GexTracker {

    fun reportChartPageview(
        gex_stock_name: String?,
        gex_list_resoure: String?
    ) {
        SensorsTracker.trackEventWithProps(
            "gex_chart_pageview",
            "GEX-访问图表页",
            mapOf(
                "gex_stock_name" to gex_stock_name,
                "gex_list_resoure" to gex_list_resoure
            )
        )
    }

    fun reportStrategyButtonClick(
        gex_stock_name: String?,
        gex_date: String?,
        gex_strike: String?,
        gex_judgment: String?
    ) {
        SensorsTracker.trackEventWithProps(
            "gex_chart_stragegy_button_click",
            "GEX-点击选择策略按钮",
            mapOf(
                "gex_stock_name" to gex_stock_name,
                "gex_date" to gex_date,
                "gex_strike" to gex_strike,
                "gex_judgment" to gex_judgment
            )
        )
    }

    fun reportTradeButtonClick(
        gex_stock_name: String?,
        if_gex_recommend_strategy: Boolean,
        if_gex_recommend_contract: Boolean,
        gex_real_strategy: String?,
        gex_real_contract: String?
    ) {
        // The two Boolean flags are non-null and are sent as booleans, while the strategy and
        // contract strings may still be null.
        SensorsTracker.trackEventWithProps(
            "gex_chart_trade_button_click",
            "GEX-点击交易按钮",
            mapOf(
                "gex_stock_name" to gex_stock_name,
                "if_gex_recommend_strategy" to if_gex_recommend_strategy,
                "if_gex_recommend_contract" to if_gex_recommend_contract,
                "gex_real_strategy" to gex_real_strategy,
                "gex_real_contract" to gex_real_contract
            )
        )
    }

    fun reportListPageview() {
        // Passes an empty map, so the list page view carries no properties.
        SensorsTracker.trackEventWithProps(
            "gex_list_pageview",
            "GEX-访问列表页",
            emptyMap()
        )
    }

    fun reportListStockChoice(
        gex_stock_name: String?
    ) {
        SensorsTracker.trackEventWithProps(
            "gex_list_stock_choice",
            "GEX-列表页股票选择",
            mapOf(
                "gex_stock_name" to gex_stock_name
            )
        )
    }
}
