package analytics.events

import com.draledor.stock.tool.SensorsTracker

/**
 * HK/US IPO page impression tracking.
 * 港股、美股新股界面浏览次数埋点
 */
object IpoPageTracker {
    /**
     * HK IPO page impression.
     * 港股新股中心页面曝光
     */
    @JvmStatic
    fun viewHkIpoPage(previousPage: String?) {
        val properties = HashMap<String, Any?>()
        // Null becomes an empty string even though this map could hold null.
        properties["previous_page"] = previousPage ?: ""
        SensorsTracker.trackEventWithProps("IPO_hk_pageView", "新股中心-港股页面曝光次数", properties)
    }

    /**
     * US IPO page impression.
     * 美股新股中心页面曝光
     */
    @JvmStatic
    fun viewUsIpoPage(previousPage: String?) {
        val properties = HashMap<String, Any?>()
        properties["previous_page"] = previousPage ?: ""
        SensorsTracker.trackEventWithProps("IPO_us_pageView", "新股中心-美股页面曝光次数", properties)
    }

    /**
     * Feed/content jump into IPO center.
     * 资讯跳转新股中心
     */
    @JvmStatic
    fun clickNewsJumpToIpoCenter() {
        // This click event carries no properties.
        SensorsTracker.trackEventWithPairs("News_Jumpinto_Stockcenter", "资讯跳转新股中心点击数")
    }
}
