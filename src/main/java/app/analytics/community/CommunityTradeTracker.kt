/*
 * Reports taps on the community live-trading page's traffic slots as communityTradeClick events
 * through EventTracker2, sending the module and position names as key/value pairs.
 */
package app.analytics.community

import com.draledor.stock.tool.EventTracker2

/**
 * 【社区】实盘页流量位埋点
 */
object CommunityTradeTracker {
    /**
     * 【社区】实盘页流量位点击 - communityTradeClick
     */
    fun trackTradeClick(moduleName: String?, positionName: String?) {
        EventTracker2.logEventArgs("communityTradeClick", "社区-实盘页流量位点击",
            arrayOf("module_var", moduleName),
            arrayOf("positionName_var", positionName))
    }

    /**
     * 【社区】实盘页流量位点击 - communityTradeClick（带参数）
     */
    fun trackTradeClickWithPara(moduleName: String?, positionName: String?, positionPara: String?) {
        // Uses the same event name and labels as trackTradeClick and only adds the
        // positionPara_var pair, so both calls land in one event stream.
        EventTracker2.logEventArgs("communityTradeClick", "社区-实盘页流量位点击",
            arrayOf("module_var", moduleName),
            arrayOf("positionName_var", positionName),
            arrayOf("positionPara_var", positionPara))
    }
}
