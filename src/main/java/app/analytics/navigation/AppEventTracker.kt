/*
 * Reports app-level navigation events, mostly through EventTracker2. Search taps are also sent to
 * SensorsTracker, so one tap produces two events. Each method is stateless.
 */
package app.analytics.navigation

import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.SensorsTracker

/**
 * App级别的事件上报
 */
object AppEventTracker {
    /**
     * 消息中心点击 - Message_Click
     */
    fun trackMessageClick(from: String?) {
        // A null origin is sent as an empty string, not omitted.
        EventTracker2.logEventArgs("Message_Click", "消息中心",
            arrayOf("from", from ?: ""))
    }

    /**
     * 底部导航tab点击 - bottomNavi_tab
     */
    fun trackBottomNavTabClick(tabName: String?) {
        // positionName_var is always the fixed label 资讯, whatever tab was tapped; the tab itself
        // goes in positionPara_var.
        EventTracker2.logEventArgs("bottomNavi_tab", "底部导航tab点击",
            arrayOf("positionName_var", "资讯"),
            arrayOf("positionPara_var", tabName))
    }

    /**
     * 资讯顶部导航tab点击 - ZX_topNavi_tab
     */
    fun trackNewsTopNavTabClick(tabName: String?) {
        // Unlike the other methods, the tab name is passed through without a null fallback.
        EventTracker2.logEventArgs("ZX_topNavi_tab", "资讯-顶部导航tab点击",
            arrayOf("positionName_var", tabName))
    }

    /**
     * 搜索按钮点击数 - HS_Search
     */
    fun trackSearchClick(from: String?, version: String?) {
        EventTracker2.logEventArgs("HS_Search", "搜索按钮点击数",
            arrayOf("from", from ?: ""),
            arrayOf("version", version ?: ""))
        // The second report ignores the from and version arguments and always sends From = 2.
        SensorsTracker.trackEventWithProps("Search_Search_Click", "搜索-搜索按钮点击",
            mapOf("From" to 2))
    }
}
