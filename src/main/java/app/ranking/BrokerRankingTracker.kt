/*
 * Sends analytics events for the broker ranking screen through SensorsTracker: broker clicks and
 * page views with property maps, and share clicks with no properties.
 */
package app.ranking

import com.draledor.stock.tool.SensorsTracker

object BrokerRankingTracker {
    @JvmStatic
    fun trackBrokerClick(tabName: String?, subTabName: String?, brokerCode: String?) {
        SensorsTracker.trackEventWithProps(
            "BrokerRanking_Broker_Click",
            "经纪商榜单主界面经纪商点击",
            mapOf(
                "Tab_Name" to tabName,
                "subTab_ID" to subTabName,
                "Broker_code" to brokerCode
            ),
        )
    }

    @JvmStatic
    fun trackShareClick() {
        // Uses the call without context and sends no properties, because a share click carries no
        // extra data.
        SensorsTracker.trackEventWithoutContext(
            "BrokerRanking_Brokerholding_Share_Click",
            "经纪商榜单主界面分享点击"
        )
    }

    @JvmStatic
    fun trackView(tabName: String?) {
        SensorsTracker.trackEventWithProps(
            "BrokerRanking_View",
            "经纪商榜单主界面曝光",
            mapOf("Tab_Name" to tabName)
        )
    }
}
