/*
 * Reports warrant and CBBC centre screen events. Each call builds a fresh property map and passes
 * it to SensorsTracker.trackEventWithProps, together with an event key and a Chinese display name.
 * Each method is @JvmStatic, so Java code can call it on the class directly. No state is kept
 * between calls. Every string argument that arrives as null is stored as an empty string, so no
 * property value is null.
 */
package app.analytics

import com.draledor.stock.tool.SensorsTracker
import java.util.HashMap

object Analytics {
    /**
     * 全部轮证界面股票点击
     */
    @JvmStatic
    fun trackAllStockClick(stockId: String?) {
        // The map is typed HashMap<String, Any>, which cannot hold null values, so the elvis is
        // needed for this to compile; a null stockId is sent as "".
        val map = HashMap<String, Any>().apply {
            put("Stock_ID", stockId ?: "")
        }
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_AllStock_Click",
            "全部轮证界面股票点击",
            map
        )
    }

    /**
     * 轮证中心主页面功能区
     */
    @JvmStatic
    fun trackFunctionZoneClick(toolName: String?) {
        val map = HashMap<String, Any>().apply {
            put("Tool_Name", toolName ?: "")
        }
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_FunctionsZone_Click",
            "轮证中心主界面功能区点击",
            map
        )
    }

    /**
     * 实时轮证资金流向界面股票点击
     */
    @JvmStatic
    fun trackMarketMoneyFlowStockClick(stockId: String?) {
        val map = HashMap<String, Any>().apply {
            put("Stock_ID", stockId ?: "")
        }
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_MarketMoneyFlow_Stock_Click",
            "实时轮证资金流向界面股票点击",
            map
        )
    }

    /**
     * 实时轮证资金流向界面曝光
     */
    @JvmStatic
    fun trackMarketMoneyFlowView() {
        // This exposure event carries no properties, but an empty map is still passed rather than
        // none.
        val map = HashMap<String, Any>()
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_MarketMoneyFlow_View",
            "实时轮证资金流向界面曝光",
            map
        )
    }

    /**
     * 轮证占大市成交界面曝光
     */
    @JvmStatic
    fun trackMktTurnoverView() {
        val props = HashMap<String, Any>()
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_MktTurnover_View",
            "轮证占大市成交界面曝光",
            props
        )
    }

    /**
     * 即将上市轮证界面股票点击
     */
    @JvmStatic
    fun trackNearlyLaunchedWarrantsView() {
        val props = HashMap<String, Any>()
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_NearlyLaunched_WarrantsView",
            "即将上市轮证界面股票点击",
            props
        )
    }

    /**
     * 轮证中心主页面牛熊街货模块点击
     */
    @JvmStatic
    fun trackOutstandingQtyDistributionClick(clickPosition: String?, stockId: String?) {
        val props = HashMap<String, Any>()
        // Both properties fall back to "" independently, so a click that has only a position still
        // records Stock_ID as an empty string.
        props["Click_Position"] = clickPosition ?: ""
        props["Stock_ID"] = stockId ?: ""
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_OutstandingQtyDistribution_Click",
            "轮证中心主界面牛熊街货模块点击",
            props
        )
    }

    /**
     * 轮证中心主界面曝光
     */
    @JvmStatic
    fun trackPageView(tabName: String?) {
        val props = HashMap<String, Any>().apply {
            put("Tab_Name", tabName ?: "")
        }
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_Page_View",
            "轮证中心主界面曝光",
            props
        )
    }

    /**
     * 轮证数据tab界面曝光
     */
    @JvmStatic
    fun trackWarrantsDataTabClick(tabName: String?, stockId: String?) {
        // This map allows nullable values, unlike the earlier ones, but the elvis defaults still
        // keep each stored value non-null.
        val props: HashMap<String, Any?> = HashMap<String, Any?>()
        props["Tab_Name"] = tabName ?: ""
        props["Stock_ID"] = stockId ?: ""
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_WarrantsData_TabClick",
            "轮证数据tab界面曝光",
            props
        )
    }

    /**
     * 相关轮证tab界面窝轮牛熊点击
     */
    @JvmStatic
    fun trackWarrantsStockClick(underlyingStockId: String?) {
        val props: HashMap<String, Any?> = HashMap<String, Any?>()
        // Underlying_Stock_ID is the only property here, and the same key is used by the two
        // tracking methods below.
        props["Underlying_Stock_ID"] = underlyingStockId ?: ""
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_Warrants_StockClick",
            "相关轮证tab界面窝轮牛熊点击",
            props
        )
    }

    /**
     * 相关轮证tab界面窝轮牛熊曝光
     */
    @JvmStatic
    fun trackWarrantsStockView(underlyingStockId: String?) {
        val props: HashMap<String, Any?> = HashMap<String, Any?>()
        props["Underlying_Stock_ID"] = underlyingStockId ?: ""
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_Warrants_StockView",
            "相关轮证tab界面窝轮牛熊曝光",
            props
        )
    }

    /**
     * 轮证数据tab界面即将市场tab窝轮牛熊点击
     */
    @JvmStatic
    fun trackNearlyLaunchedStockClick(underlyingStockId: String?) {
        val props: HashMap<String, Any?> = HashMap<String, Any?>()
        props["Underlying_Stock_ID"] = underlyingStockId ?: ""
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_NearlyLaunched_StockClick",
            "轮证数据tab界面即将市场tab窝轮牛熊点击",
            props
        )
    }
}
