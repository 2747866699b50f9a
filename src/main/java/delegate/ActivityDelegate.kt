package delegate

import com.draledor.stock.tool.SensorsTracker

/**
 * Tab tracking of the watchlist news channel (news, notices, reports).
 */
object ActivityDelegate {

    fun onNewsTabSelected() = trackTab("news")

    fun onNoticeTabSelected() = trackTab("notice")

    fun onReportTabSelected() = trackTab("report")

    private fun trackTab(tab: String) {
        SensorsTracker.trackEventWithProps("News_optional_tab_click", "资讯自选Tab点击", mapOf("tab_name" to tab))
    }
}
