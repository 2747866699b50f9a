/*
 * Turns an integer tag into a TradeSessionType and stores it as USChartSessionManager's selection.
 */
package app.quote.session

import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.kmp.biz.quote.util.TradeSessionType

// 美股时段选择器
object SessionSelector {
    private const val ALL_CHECK_POSITION = "all_check_position"
    private const val MIN_CHECK_POSITION = "min_check_position"
    private const val MORE_CHECK_POSITION = "more_check_position"

    /**
     * Tags 0 to 4 pick NIGHT, BEFORE, INNER, AFTER and ALLDAY; the order of the branches does not
     * matter. Any other tag leaves the current selection untouched.
     */
    fun selectSession(tag: Int) {
        when (tag) {
            0 -> USChartSessionManager.setSelected(TradeSessionType.NIGHT)
            1 -> USChartSessionManager.setSelected(TradeSessionType.BEFORE)
            2 -> USChartSessionManager.setSelected(TradeSessionType.INNER)
            4 -> USChartSessionManager.setSelected(TradeSessionType.ALLDAY)
            3 -> USChartSessionManager.setSelected(TradeSessionType.AFTER)
        }
    }
}
