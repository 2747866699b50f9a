/*
 * Reports capital-flow analytics events through EventTracker2, passing an event name, a
 * description and label/value pairs with each call.
 */
package com.dordevo.garlalin.util

import com.draledor.stock.tool.EventTracker2

object CapitalBlockGrowingIO {

    fun trackIndustryTab(index: Int) {
        EventTracker2.logEventArgs("Capital_Flows_Industry_TabAB", "包含子页面的展示，记录展示的是“行业资金净流入”还是“热力图”",
                arrayOf("para", if (index == 0) "行业资金净流入" else "热力图"))
    }

    fun trackEvent(eventName: String?, para: String?, desc: String?) {
        EventTracker2.logEventArgs(eventName, desc, arrayOf("para", para))
    }

    fun treemapGrowingIO(isMain: String, checkedDays: String, isChecked: Boolean) {
        // Three pairs are sent. An isMain of "N" picks the plain flow label. A days value of "0"
        // reports today, and any other value is written as that count followed by 日; for example,
        // "5" becomes 5日.
        EventTracker2.logEventArgs("Capital_Flows_Industry_Hotmap_Set", "用户每展示一次都上报（进子页面、切换任意一个设置均记为展示一次）"
        , arrayOf("para", if (isMain == "N") "资金流向" else "主力资金流向")
        , arrayOf("type", if (checkedDays == "0") "今日" else "${checkedDays}日")
        , arrayOf("value", if (isChecked) "显示涨跌幅" else "不显示涨跌幅"))
    }

}
