/*
 * Reports stock page analysis events through SensorsTracker.trackEventWithPairs, passing each
 * property as a two-element array of key and value.
 */
package app.tracking

import com.draledor.stock.tool.SensorsTracker

/**
 * 个股页埋点统一管理
 */
object StockPageTracker {

    /**
     * 个股详情页 分析内页 点击上报
     */
    fun trackAnalysisInsideClick(datatype: Int?, stockId: String?, toolLink: String?) {
        // datatype.toString() on a null Int yields the string "null" rather than leaving the
        // property out.
        SensorsTracker.trackEventWithPairs(
            "StockPage_AnalysisInsidePage_Click", "个股详情页分析内页点击",
            arrayOf("Datatype", datatype.toString()),
            arrayOf("Stock_ID", stockId),
            arrayOf("Tool_Link", toolLink)
        )
    }

    /**
     * 个股详情页 分析页 页面曝光
     */
    fun trackAnalysisView(datatype: Int?, stockId: String?, toolName: String?) {
        // Same shape as the inside-page click, with Tool_Name in place of Tool_Link.
        SensorsTracker.trackEventWithPairs(
            "StockPage_AnalysisPage_View", "个股详情页分析页面曝光",
            arrayOf("Datatype", datatype.toString()),
            arrayOf("Stock_ID", stockId),
            arrayOf("Tool_Name", toolName)
        )
    }
}
