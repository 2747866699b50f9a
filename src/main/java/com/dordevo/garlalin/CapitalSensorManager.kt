package com.dordevo.garlalin

import com.draledor.stock.tool.SensorsTracker

/**
 * Builds the property maps for capital-flow analytics events; event names and property keys must
 * stay stable for reporting.
 */
object CapitalSensorManager {

    /**
     * 资金流向界面大盘资金净流入点击
     * @param dataType 市场类型 10000港 20000美 30000A股
     * @param click_Position 第几个
     * @param stock_ID 个股代码
     */
    @JvmStatic
    fun reportIndicesInflowClick(
        dataType: Int,
        click_Position: Int,
        stock_ID: String?
    ) {
        val map = HashMap<String, Any>()
        map["MarketTab_Name"] = transferMarketName(dataType)
        map["Click_Position"] = click_Position
        // Null codes become empty strings because the map holds non-null values only.
        map["Stock_ID"] = stock_ID.orEmpty()
        SensorsTracker.trackEventWithProps(
            "CapitalFlows_IndicesNetInflow_Click",
            "资金流向界面大盘资金净流入点击",
            map
        )
    }

    /**
     * 资金流向_行业资金净流入点击
     * @param dataType 市场类型 10000港 20000美 30000A股
     * @param click_Position 第几个
     * @param stock_ID 个股代码
     * @param capitalFlows_Type 资金流向类型
     */
    @JvmStatic
    fun reportIndustryInflowClick(
        dataType: Int,
        click_Position: Int,
        stock_ID: String?,
        capitalFlows_Type: Int
    ) {
        val map = HashMap<String, Any>()
        map["MarketTab_Name"] = transferMarketName(dataType)
        map["Click_Position"] = click_Position
        map["Stock_ID"] = stock_ID.orEmpty()
        map["CapitalFlows_Type"] = capitalFlows_Type
        SensorsTracker.trackEventWithProps(
            "CapitalFlows_IndustriesNetInflow_Click",
            "资金流向界面行业资金净流入点击",
            map
        )
    }

    /**
     * 资金流向界面曝光
     * @param dataType 市场类型 10000港 20000美 30000A股
     */
    @JvmStatic
    fun reportPageView(
        dataType: Int
    ) {
        val map = HashMap<String, Any>()
        map["MarketTab_Name"] = transferMarketName(dataType)
        SensorsTracker.trackEventWithProps(
            "CapitalFlows_Page_View",
            "资金流向界面曝光",
            map
        )
    }

    /**
     * 资金流向界面净流入大数据股票点击
     * @param dataType 市场类型 10000港 20000美 30000A股
     * @param time_period_tab_id 时间周期Tab
     * @param stock_ID 个股代码
     */
    @JvmStatic
    fun reportBigStockClick(
        dataType: Int,
        time_period_tab_id: Int,
        stock_ID: String?
    ) {
        val map = HashMap<String, Any>()
        // This event uses the key MarketTab_ID, unlike the others; renaming it changes the
        // reported property.
        map["MarketTab_ID"] = transferMarketName(dataType)
        map["Time_Period_Tab_ID"] = time_period_tab_id
        map["Stock_ID"] = stock_ID.orEmpty()
        SensorsTracker.trackEventWithProps(
            "CapitalFlows_StocksNetInflowBig_Click",
            "资金流向界面净流入大数据股票点击",
            map
        )
    }

    /**
     * 资金流向界面净流入大数据股票曝光
     * @param time_period_tab_id 时间周期Tab
     * @param dataType 市场类型 10000港 20000美 30000A股
     */
    @JvmStatic
    fun reportBigStockView(
        time_period_tab_id: Int,
        dataType: Int
    ) {
        val map = HashMap<String, Any>()
        map["Time_Period_Tab_ID"] = time_period_tab_id
        map["MarketTab_Name"] = transferMarketName(dataType)
        SensorsTracker.trackEventWithProps(
            "CapitalFlows_StocksNetInflowBig_View",
            "资金流向界面净流入大数据股票曝光",
            map
        )
    }

    /**
     * 资金流向界面股票资金净流入点击
     * @param dataType 股票所属市场（10000港 20000美 30000A股）
     * @param click_Position 第几个
     * @param stock_ID 个股代码
     */
    @JvmStatic
    fun reportStockClick(
        dataType: Int,
        click_Position: Int,
        stock_ID: String?
    ) {
        val map = HashMap<String, Any>()
        map["MarketTab_Name"] = transferMarketName(dataType)
        map["Click_Position"] = click_Position
        map["Stock_ID"] = stock_ID.orEmpty()
        SensorsTracker.trackEventWithProps(
            "CapitalFlows_StocksNetInflow_Click",
            "资金流向界面股票资金净流入点击",
            map
        )
    }

    /**
     * 市场转换名称
     * @param dataType 市场类型 10000/10001/10006港 20000/20001/20006美 其余A股
     */
    @JvmStatic
    fun transferMarketName(dataType: Int): String {
        // Market types and their index (+1) and industry (+6) sub-types map to their market;
        // anything else, including 0 and 30000 types, maps to A shares.
        return when (dataType) {
            10000, 10001, 10006 -> "港股"
            20000, 20001, 20006 -> "美股"
            else -> "A股"
        }
    }

}
