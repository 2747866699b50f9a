/*
 * Logs click events from the market list through EventTracker2, tagging each stock click with
 * whether the stock is in any watch-list group.
 */
package app.market

import com.dordevo.stock.core.WatchList
import com.draledor.stock.tool.EventTracker2

object ClickTracker {
    @JvmField val instance = this


    @JvmStatic
    fun trackStockClick(stockCode: String?, dataType: String?, tabType: String?, title: String?) {
        // A null dataType becomes 0, while a non-numeric one makes toInt throw
        // NumberFormatException.
        val isFavorite = WatchList.isStockInAnyGroup(stockCode, dataType?.toInt() ?: 0)
        val favText = if (isFavorite) "自选" else "无"
        EventTracker2.logEventArgs(
            "sc_object_click",
            "市场item点击",
            arrayOf("code", stockCode),
            arrayOf("datatype", dataType),
            arrayOf("类型", tabType),
            arrayOf("标题", title),
            arrayOf("value", favText)
        )
    }

    @JvmStatic
    fun trackWarrantsClick() {
        EventTracker2.logEventArgs("hq_us_warrants_click", "市场item点击")
    }
}
