/*
 * Sends analytics events for the ARK holdings-report and ARK trading-tracking screens through
 * SensorsTracker. Each call builds a fresh property map and passes an event id, a Chinese display
 * name and that map. Nullable inputs become empty strings, so the keys each method sets are always
 * present.
 */
package app.finance

import com.draledor.stock.tool.SensorsTracker
import user.settings.UserSettings
import java.util.HashMap

object ArkTracker {

    @JvmStatic
    fun trackShareClick(stockId: String?) {
        val params = HashMap<String, Any>()
        params["Stock_ID"] = stockId ?: ""
        SensorsTracker.trackEventWithProps(
            "ARKShareholdingReport_Page_Share_Click",
            "ARK持股记录界面点击分享",
            params
        )
    }

    @JvmStatic
    fun trackStockClick(stockId: String?, clickPosition: Int) {
        val params = HashMap<String, Any>()
        params["Stock_ID"] = stockId ?: ""
        // The click position is sent as a raw Int, not converted to text.
        params["Click_Position"] = clickPosition
        SensorsTracker.trackEventWithProps(
            "ARKShareholdingReport_Page_Stock_Click",
            "ARK持股记录界面股票点击",
            params
        )
    }

    @JvmStatic
    fun trackPageView(stockId: String?) {
        val params = HashMap<String, Any>()
        params["Stock_ID"] = stockId ?: ""
        SensorsTracker.trackEventWithProps(
            "ARKShareholdingReport_Page_View",
            "ARK持股记录界面曝光",
            params
        )
    }

    @JvmStatic
    fun trackShareTrackingClick() {
        // The map stays empty, so this event carries no properties.
        val params = HashMap<String, Any>()
        SensorsTracker.trackEventWithProps(
            "ARKTracking_Page_Share_Click",
            "ARK交易追踪界面分享点击",
            params
        )
    }

    @JvmStatic
    fun trackSubscribeClick(if_subscribe: Boolean?) {
        val params = HashMap<String, Any>()
        // A null flag is sent as an empty string, so this property can hold either a Boolean or a
        // String.
        params["if_subscribe"] = if_subscribe ?: ""
        SensorsTracker.trackEventWithProps(
            "ARKTracking_Page_Subscribe_Click",
            "ARK交易追踪界面动态订阅点击",
            params
        )
    }

    @JvmStatic
    fun trackTabView(tabName: String?) {
        val params = HashMap<String, Any>()
        params["Tab_Name"] = tabName ?: ""
        // Reads the stored notification setting with false passed as the default, so the page view
        // records the current subscription state.
        params["if_Dingyue"] = UserSettings.getInstance().getValue("KEY_ARK_NOTIFICATION", false)
        SensorsTracker.trackEventWithProps(
            "ARKTracking_Page_View",
            "ARK交易追踪页面曝光",
            params
        )
    }

}
