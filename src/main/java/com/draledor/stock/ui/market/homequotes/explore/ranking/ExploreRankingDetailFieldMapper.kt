/*
 * Maps a ranking field to the string key that the detail list uses: three change-rate fields get
 * fixed keys, and every other field uses its own code.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey

object ExploreRankingDetailFieldMapper {
    fun keyOf(field: ExploreRankFieldKey): String {
        return when (field) {
            ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE -> "preMarketChangeRate"
            ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE -> "afterHoursChangeRate"
            ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE -> "overnightHighAndLowLimited"
            else -> field.code
        }
    }
}
