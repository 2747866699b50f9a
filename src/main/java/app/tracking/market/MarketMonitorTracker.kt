/*
 * Reports market-monitor screen events to SensorsTracker: stock clicks with tab, code, sub-tab and
 * change-type fields, floating-window subscribe toggles, and page views. Null strings are sent as
 * empty strings.
 */
package app.tracking.market

import com.dordevo.marketmonitor.MarketMonitorWindow
import com.draledor.stock.tool.SensorsTracker
import java.util.HashMap

object MarketMonitorTracker {

    fun trackStockClick(tabName: String?, stockCode: String?, secondTab: String?, curSymbol: String?) {
        val params = HashMap<String, Any>()
        params["MarketTab_Name"] = tabName ?: ""
        params["Stock_ID"] = stockCode ?: ""
        params["View_para"] = secondTab ?: ""
        params["ChangesType"] = curSymbol ?: ""
        SensorsTracker.trackEventWithProps(
            "MarketMonitor_Page_Stock_Click",
            "智能盯盘界面股票点击", params
        )
    }

    fun trackSubscribeClick(open: Boolean) {
        val params = HashMap<String, Any>()
        // The toggle state is sent as a Boolean and is never replaced by an empty string.
        params["if_Subscribe"] = open
        SensorsTracker.trackEventWithProps(
            "MarketMonitor_Page_Subscribe_Click",
            "智能盯盘界面悬浮窗点击", params
        )
    }
    fun trackWindowView(tabName: String?) {
        val params = HashMap<String, Any>()
        params["MarketTab_Name"] = tabName?:""
        // Records, as a Boolean, whether the monitor window singleton is showing at the moment of
        // the page view.
        params["windows_Type"] = MarketMonitorWindow.getInstance().isShowing
        SensorsTracker.trackEventWithProps(
            "MarketMonitor_Page_View",
            "智能盯盘界面曝光", params
        )
    }
}
