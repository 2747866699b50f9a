/*
 * Sends analytics events for the position analysis and broker holding screens through
 * SensorsTracker. Each method pairs a fixed event name with a fixed Chinese description. Methods
 * without parameters use trackEventWithoutContext, and the rest pass a property map to
 * trackEventWithProps. Position, source and default-flag arguments arrive as strings and go
 * through StringUtils2.parseIntOrZero. Tab names, stock IDs, broker codes, tool names and the
 * subscribe flag pass through as given, null included. @JvmStatic lets Java callers invoke these
 * as static methods.
 */
package app.position

import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.SensorsTracker

/**
 * 数仓分析相关埋点上报统一封装。
 */
object PositionAnalysisTracker {

    /**
     * 1. 事件名称: Positionanalysis_GuideIcon_Click - 数仓分析界面右上角投教点击
     */
    @JvmStatic
    fun trackGuideIconClick() {
        // No properties; only the event name and description are sent.
        SensorsTracker.trackEventWithoutContext(
            "Positionanalysis_GuideIcon_Click",
            "数仓分析界面右上角投教点击"
        )
    }

    /**
     * 2. 事件名称: Positionanalysis_View - 数仓分析界面曝光
     */
    @JvmStatic
    fun trackPositionView() {
        // Exposure event with no properties, sent the same way as the guide icon click.
        SensorsTracker.trackEventWithoutContext(
            "Positionanalysis_View",
            "数仓分析界面曝光"
        )
    }

    /**
     * 3. 事件名称: Positionanalysis_function_Click - 数仓分析界面功能位置点击
     */
    @JvmStatic
    fun trackFunctionClick(toolName: String?) {
        // toolName goes into the map unchanged as Tool_Name, so a null argument is sent as a null
        // value.
        SensorsTracker.trackEventWithProps(
            "Positionanalysis_function_Click",
            "数仓分析界面功能位置点击",
            mapOf("Tool_Name" to toolName)
        )
    }

    /**
     * 4. 事件名称: Positionanalysis_PositionChange_Share_Click - 仓位异动界面分享
     */
    @JvmStatic
    fun trackShareClick() {
        // The share click on the position change screen carries no properties.
        SensorsTracker.trackEventWithoutContext(
            "Positionanalysis_PositionChange_Share_Click",
            "仓位异动界面分享"
        )
    }

    /**
     * 5. 事件名称: Positionanalysis_PositionChange_Stock_Click - 仓位异动界面股票条点击
     */
    @JvmStatic
    fun trackPositionStockClick(tabName: String?, stockID: String?, clickPosition: String?) {
        // Click_Position is the parseIntOrZero result of clickPosition, while Tab_Name and
        // Stock_ID stay strings.
        SensorsTracker.trackEventWithProps(
            "Positionanalysis_PositionChange_Stock_Click",
            "仓位异动界面股票条点击",
            mapOf(
                "Tab_Name" to tabName,
                "Stock_ID" to stockID,
                "Click_Position" to StringUtils2.parseIntOrZero(clickPosition)
            )
        )
    }

    /**
     * 6. 事件名称: Positionanalysis_positionChange_View - 仓位异动界面曝光
     */
    @JvmStatic
    fun trackPositionChangeView(tabName: String?, from: String?, ifSubscribe: Boolean?) {
        // From is converted with parseIntOrZero; if_subscribe keeps the nullable Boolean as given.
        SensorsTracker.trackEventWithProps(
            "Positionanalysis_positionChange_View",
            "仓位异动界面曝光",
            mapOf(
                "Tab_Name" to tabName,
                "From" to StringUtils2.parseIntOrZero(from),
                "if_subscribe" to ifSubscribe
            )
        )
    }

    /**
     * 7. 事件名称: Positionanalysis_Sharesholding_View - 股票仓位界面曝光
     */
    @JvmStatic
    fun trackHoldingView(from: String?, stockID: String?) {
        // From goes through parseIntOrZero, and Stock_ID is sent as the raw string.
        SensorsTracker.trackEventWithProps(
            "Positionanalysis_Sharesholding_View",
            "股票仓位界面曝光",
            mapOf(
                "From" to StringUtils2.parseIntOrZero(from),
                "Stock_ID" to stockID
            )
        )
    }

    /**
     * 8. 事件名称: Positionanalysis_Concentrationchangeranking_View - 集中度变动排行榜榜单曝光
     */
    @JvmStatic
    fun trackConcentrationView(tabName: String?) {
        // Only Tab_Name is attached, the same shape as the broker change view event.
        SensorsTracker.trackEventWithProps(
            "Positionanalysis_Concentrationchangeranking_View",
            "集中度变动排行榜榜单曝光",
            mapOf(
                "Tab_Name" to tabName
            )
        )
    }

    /**
     * 9. 事件名称: Positionanalysis_BrokerholdingChange_View - 券商增减持前十界面曝光
     */
    @JvmStatic
    fun trackBrokerChangeView(tabName: String?) {
        // Single Tab_Name property, passed unchanged.
        SensorsTracker.trackEventWithProps(
            "Positionanalysis_BrokerholdingChange_View",
            "券商增减持前十界面曝光",
            mapOf(
                "Tab_Name" to tabName
            )
        )
    }

    /**
     * 10. 事件名称: Positionanalysis_BrokerholdingChange_Stock_Click - 券商增减持前十界面股票条点击
     */
    @JvmStatic
    fun trackBrokerChangeStockClick(tabName: String?, stockID: String?, clickPosition: String?) {
        // Same property keys and conversions as trackPositionStockClick, under a different event
        // name.
        SensorsTracker.trackEventWithProps(
            "Positionanalysis_BrokerholdingChange_Stock_Click",
            "券商增减持前十界面股票条点击",
            mapOf(
                "Tab_Name" to tabName,
                "Stock_ID" to stockID,
                "Click_Position" to StringUtils2.parseIntOrZero(clickPosition)
            )
        )
    }

    /**
     * 11. 事件名称: BrokerRanking_Brokerholding_Overview_View - 经纪商持仓界面曝光
     */
    @JvmStatic
    fun trackBrokerOverviewView(tabName: String?, brokerCode: String?, keepDefault: String?, marketDefault: String?) {
        // Both keep_default and market_default go through parseIntOrZero; keys are sent exactly as
        // spelled, mixed casing included.
        SensorsTracker.trackEventWithProps(
            "BrokerRanking_Brokerholding_Overview_View",
            "经纪商持仓界面曝光",
            mapOf(
                "Tab_Name" to tabName,
                "Broker_code" to brokerCode,
                "keep_default" to StringUtils2.parseIntOrZero(keepDefault),
                "market_default" to StringUtils2.parseIntOrZero(marketDefault)
            )
        )
    }

    /**
     * 12. 事件名称: BrokerRanking_Brokerholding_Overview_Click - 经纪商持仓界面持仓概览点击
     */
    @JvmStatic
    fun trackBrokerOverviewClick(tabName: String?, brokerCode: String?, stockID: String?) {
        // Tab_Name, Broker_code and Stock_ID are all passed through without conversion.
        SensorsTracker.trackEventWithProps(
            "BrokerRanking_Brokerholding_Overview_Click",
            "经纪商持仓界面持仓概览点击",
            mapOf(
                "Tab_Name" to tabName,
                "Broker_code" to brokerCode,
                "Stock_ID" to stockID
            )
        )
    }

    /**
     * 13. 事件名称: BrokerRanking_Brokerholding_Industry_Click - 经纪商持仓界面行业分布个股点击
     */
    @JvmStatic
    fun trackBrokerIndustryClick(tabName: String?, brokerCode: String?, stockID: String?) {
        // Same three string properties as the overview click, unconverted.
        SensorsTracker.trackEventWithProps(
            "BrokerRanking_Brokerholding_Industry_Click",
            "经纪商持仓界面行业分布个股点击",
            mapOf(
                "Tab_Name" to tabName,
                "Broker_code" to brokerCode,
                "Stock_ID" to stockID
            )
        )
    }

    /**
     * 14. 事件名称: BrokerRanking_Brokerholding_Stock_Click - 经纪商持仓界面持仓个股个股明细点击
     */
    @JvmStatic
    fun trackBrokerStockClick(tabName: String?, brokerCode: String?, stockID: String?, clickPosition: String?) {
        // Adds Click_Position, converted with parseIntOrZero, to the overview click's three
        // properties.
        SensorsTracker.trackEventWithProps(
            "BrokerRanking_Brokerholding_Stock_Click",
            "经纪商持仓界面持仓个股个股明细点击",
            mapOf(
                "Tab_Name" to tabName,
                "Broker_code" to brokerCode,
                "Stock_ID" to stockID,
                "Click_Position" to StringUtils2.parseIntOrZero(clickPosition)
            )
        )
    }
}
