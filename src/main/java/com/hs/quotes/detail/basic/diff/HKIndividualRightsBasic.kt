/*
 * Holds the 14 title and tag pairs that getBasicAction uses for Hong Kong codes flagged "RIGHTS".
 */
package com.hs.quotes.detail.basic.diff

import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils

class HKIndividualRightsBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {

        // Keeps the first six pairs of HKIndividualBasic in the same order, drops 17 of its pairs
        // and adds first_date_tag and last_date_tag. It also titles lot_size_tag with
        // title_EachHand2 instead of title_EachHand, so the same tag shows different text
        // depending on the list. Indexes follow this list alone; for example, highest_tag is index
        // 9 here but 18 in HKIndividualBasic.
        return listOf(
            ResourceUtils.getStringById(R.string.title_highPrice) to "high_tag",
            ResourceUtils.getStringById(R.string.title_openPrice) to "open_tag",
            ResourceUtils.getStringById(R.string.title_volume) to "volume_tag",
            ResourceUtils.getStringById(R.string.title_lowPrice) to "low_tag",
            ResourceUtils.getStringById(R.string.title_preClosePrice) to "pre_close_tag",
            ResourceUtils.getStringById(R.string.title_turnOver) to "turn_over_tag",
            ResourceUtils.getStringById(R.string.title_swing) to "swing_tag",
            ResourceUtils.getStringById(R.string.title_Committee) to "entrust_ratio_tag",
            ResourceUtils.getStringById(R.string.qd_tittle_ftd) to "first_date_tag",
            ResourceUtils.getStringById(R.string.title_highHistory) to "highest_tag",
            ResourceUtils.getStringById(R.string.title_VolumeRatio) to "relative_ratio_tag",
            ResourceUtils.getStringById(R.string.qd_tittle_ltd) to "last_date_tag",
            ResourceUtils.getStringById(R.string.title_lowHistory) to "lowest_tag",

            ResourceUtils.getStringById(R.string.title_EachHand2) to "lot_size_tag",
        )
    }
}
