/*
 * Reports analytics for the stock remarks page, covering save clicks and page views, each keyed by
 * the stock ID.
 */
package app.remarks

import com.draledor.stock.tool.SensorsTracker

object StockRemarksTracker {
    fun trackSaveClick(stockCode: String?) {
        val map = HashMap<String, Any>()
        // The map holds only non-null values, so a null stock code is sent as an empty string.
        map["Stock_ID"] = stockCode ?: ""
        SensorsTracker.trackEventWithProps(
            "Stock_Remarks_Page_Save_Click",
            "股票备注界面保存按钮点击",
            map
        )
    }

    fun trackView(stockCode: String?, from: String?) {
        val map = HashMap<String, Any>()
        map["Stock_ID"] = stockCode ?: ""
        // A null source is replaced by an empty string here too.
        map["From"] = from ?: ""
        SensorsTracker.trackEventWithProps("Stock_Remarks_Page_View", "股票备注界面曝光", map)
    }
}
