/*
 * Reports screener analytics events through SensorsTracker, each method sending one fixed event
 * name with a description and a small property map built from its arguments. The From and
 * Click_Position strings go through StringUtils2.parseIntOrZero before sending, while other
 * values, nulls included, go in as given. Every method is @JvmStatic, so Java code can call them
 * on the object directly.
 */
package com.dordevo.screener.utils

import com.dordevo.screener.bean.SelectionStockBean
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.SensorsTracker

//选股器埋点
object EventTrackingScreener {
    /** 选股器界面曝光 */
    @JvmStatic
    fun trackScreenerView(ifStrategies: Boolean, from: String?) {
        SensorsTracker.trackEventWithProps(
            "Screener_View", "选股器界面曝光", mapOf(
                "From" to StringUtils2.parseIntOrZero(from),
                "if_strategies" to ifStrategies
            )
        )
    }

    /** 选股方案弹窗点击 */
    @JvmStatic
    fun trackStockpickingClick(clickPosition: String?) {
        SensorsTracker.trackEventWithProps(
            "Screener_Stockpicking_Click", "选股方案弹窗点击",
            mapOf("Click_Position" to StringUtils2.parseIntOrZero(clickPosition))
        )
    }

    /** 选股方案弹窗曝光 */
    @JvmStatic
    fun trackStockpickingView(from: String?) {
        SensorsTracker.trackEventWithProps(
            "Screener_Stockpicking_View", "选股方案弹窗曝光",
            mapOf("From" to StringUtils2.parseIntOrZero(from))
        )
    }

    /** 选股器界面点击选股策略 */
    @JvmStatic
    fun trackStrategiesClick(strategiesClient: Boolean?, strategiesName: String?) {
        SensorsTracker.trackEventWithProps(
            "Screener_Strategies_Click", "选股器界面点击选股策略",
            mapOf(
                "strategies_client" to strategiesClient,
                "strategies_name" to strategiesName
            )
        )
    }

    /** 选择指标界面点击查看结果 */
    @JvmStatic
    fun trackIndicatorsCheck(range: String?, quotes: String?, fundamental: String?, technical: String?) {
        SensorsTracker.trackEventWithProps(
            "Screener_IndicatorsPage_Check_Click", "选择指标界面点击查看结果",
            mapOf(
                "Range" to range, "Quotes" to quotes, "Fundamental" to fundamental,
                "Technical" to technical
            )
        )
    }

    /** 选择指标界面曝光 */
    @JvmStatic
    fun trackIndicatorsView() {
        // This event carries no properties, so it uses trackEventWithoutContext instead of a map.
        SensorsTracker.trackEventWithoutContext(
            "Screener_IndicatorsPage_View",
            "选择指标界面曝光"
        )
    }

    /** 选股详情页点击加自选 */
    @JvmStatic
    fun trackDetailsPageAdd(quantity: Int?) {
        // A null quantity goes into the map unchanged.
        SensorsTracker.trackEventWithProps(
            "Screener_DetailsPage_add", "选股详情页点击加自选",
            mapOf("quantity" to quantity)
        )
    }

    /** 统计已勾选的股票数量并上报 */
    @JvmStatic
    fun detailsPageAdd(stockList: ArrayList<SelectionStockBean>) {
        // Counts the checked entries and reports that number, so 2 checked out of 5 sends quantity
        // 2; with none checked it still reports 0.
        var count = 0
        for (i in stockList.indices) {
            val tempBean = stockList[i]
            if (tempBean.isChecked) {
                count++
            }
        }
        trackDetailsPageAdd(count)
    }
}
