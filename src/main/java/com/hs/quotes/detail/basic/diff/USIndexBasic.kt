/*
 * Holds the eight title and tag pairs used for codes that pass MarketTypeChecker.isUsIndex.
 */
package com.hs.quotes.detail.basic.diff

import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils

class USIndexBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // syl_ttm_tag takes the title_PE text here but title_PETTM in HKIndividualBasic, and
        // swing_tag sits at index 2 instead of 9, because each list fixes its own order.
        return listOf(
            ResourceUtils.getStringById(R.string.title_highPrice) to "high_tag",
            ResourceUtils.getStringById(R.string.title_openPrice) to "open_tag",
            ResourceUtils.getStringById(R.string.title_swing) to "swing_tag",
            ResourceUtils.getStringById(R.string.title_lowPrice) to "low_tag",
            ResourceUtils.getStringById(R.string.title_preClosePrice) to "pre_close_tag",
            ResourceUtils.getStringById(R.string.title_volume) to "volume_tag",
            ResourceUtils.getStringById(R.string.title_PE) to "syl_ttm_tag",
            ResourceUtils.getStringById(R.string.title_totalMarketCap) to "total_market_tag",
        )

    }
}
