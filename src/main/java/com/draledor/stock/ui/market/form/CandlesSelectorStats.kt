/*
 * Sends analytics events for a candle-pattern stock selection screen and its result screen through
 * SensorsTracker. Each function builds a new property map from its arguments and passes it with a
 * fixed event id and description. No state is kept between calls, so they may be made in any
 * order.
 */
package com.draledor.stock.ui.market.form

import com.draledor.stock.tool.SensorsTracker

import java.util.HashMap

object CandlesSelectorStats {

    fun reportConfirmClick(ifSave: Boolean, stockCode: String?, dataType: Int) {
        val map = HashMap<String, Any>()
        map["ifsave"] = ifSave
        // A null stock code is sent as an empty string, so the Stock_ID key is always present.
        map["Stock_ID"] = stockCode ?: ""
        // The data type is sent as text, so 3 becomes "3", while the ifsave flag keeps its Boolean
        // type.
        map["Datatype"] = dataType.toString()
        SensorsTracker.trackEventWithProps(
            "CandlesSelector_Page_CofirmWindows_Click",
            "形态选股界面形态确认弹窗点击",
            map
        )
    }

    fun reportSaveClick(stockCode: String?, dataType: Int) {
        val map = HashMap<String, Any>()
        map["Stock_ID"] = stockCode ?: ""
        map["Datatype"] = dataType.toString()
        SensorsTracker.trackEventWithProps(
            "CandlesSelector_Page_Save_Click",
            "形态选股界面保存按钮点击",
            map
        )
    }

    fun reportSearchClick(stockCode: String?, dataType: Int) {
        val map = HashMap<String, Any>()
        map["Stock_ID"] = stockCode ?: ""
        map["Datatype"] = dataType.toString()
        SensorsTracker.trackEventWithProps(
            "CandlesSelector_Page_Search_Click",
            "形态选股界面查看形态相似个股按钮点击",
            map
        )
    }

    fun reportView(stockCode: String?, dataType: Int) {
        val map = HashMap<String, Any>()
        map["Stock_ID"] = stockCode ?: ""
        map["Datatype"] = dataType.toString()
        SensorsTracker.trackEventWithProps(
            "CandlesSelector_Page_View",
            "形态选股界面曝光",
            map
        )
    }

    fun reportResultClick(clickPosition: Int, stockCode: String?, dataType: Int) {
        val map = HashMap<String, Any>()
        // The click position stays an Int, unlike Datatype, which is converted to a String.
        map["Click_Position"] = clickPosition
        map["Stock_ID"] = stockCode ?: ""
        map["Datatype"] = dataType.toString()
        SensorsTracker.trackEventWithProps(
            "CandlesSelector_ResultPage_Click",
            "形态选股结果界面点击",
            map
        )
    }
}
