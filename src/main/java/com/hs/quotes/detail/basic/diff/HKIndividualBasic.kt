/*
 * Holds the 29 title and tag pairs used for codes that pass MarketTypeChecker.isHkStock when the
 * flag is not "RIGHTS".
 */
package com.hs.quotes.detail.basic.diff

import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils

/**
 * Keeps no state: getBasicAction creates a new instance on every call, and every getBasicInfo call
 * looks up each title string again.
 */
class HKIndividualBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {

        // List order is the contract. getBasicStr and getBasicTag each call this method separately
        // and rely on index i naming the same pair in both arrays, so moving, adding or removing a
        // line changes both arrays together; for example, high_tag stays at index 0 with the
        // title_highPrice text. If these tags are passed to BasicUtil.bindBasicTag,
        // findViewWithTag matches only an equal tag, so a tag changed here must also change
        // wherever the view's tag is set. HKIndividualRightsBasic and USOptionBasic start with the
        // same six pairs in the same order.
        return listOf(
            ResourceUtils.getStringById(R.string.title_highPrice) to "high_tag",
            ResourceUtils.getStringById(R.string.title_openPrice) to "open_tag",
            ResourceUtils.getStringById(R.string.title_volume) to "volume_tag",
            ResourceUtils.getStringById(R.string.title_lowPrice) to "low_tag",
            ResourceUtils.getStringById(R.string.title_preClosePrice) to "pre_close_tag",
            ResourceUtils.getStringById(R.string.title_turnOver) to "turn_over_tag",
            ResourceUtils.getStringById(R.string.title_turnOverRatio) to "hsl_tag",
            ResourceUtils.getStringById(R.string.title_PETTM) to "syl_ttm_tag",
            ResourceUtils.getStringById(R.string.title_totalMarketCap) to "total_market_tag",
            ResourceUtils.getStringById(R.string.title_swing) to "swing_tag",
            ResourceUtils.getStringById(R.string.qt_title_PE_jing) to "syl_tag",
            ResourceUtils.getStringById(R.string.title_ltz) to "ltz_tag",
            ResourceUtils.getStringById(R.string.title_high52) to "high52_tag",
            ResourceUtils.getStringById(R.string.title_sjl) to "sjl_tag",
            ResourceUtils.getStringById(R.string.title_ltg) to "ltg_tag",
            ResourceUtils.getStringById(R.string.title_low52) to "low52_tag",
            ResourceUtils.getStringById(R.string.title_Committee) to "entrust_ratio_tag",
            ResourceUtils.getStringById(R.string.title_zgb) to "zgb_tag",
            ResourceUtils.getStringById(R.string.title_highHistory) to "highest_tag",

            ResourceUtils.getStringById(R.string.title_VolumeRatio) to "relative_ratio_tag",
            ResourceUtils.getStringById(R.string.title_gxTTM) to "gx_ttm_tag",
            ResourceUtils.getStringById(R.string.title_lowHistory) to "lowest_tag",

            ResourceUtils.getStringById(R.string.title_mgsy) to "mgsy_ttm_tag",
            ResourceUtils.getStringById(R.string.title_gxlTTM) to "gxl_ttm_tag",

            ResourceUtils.getStringById(R.string.title_return) to "ten_return_tag",
            ResourceUtils.getStringById(R.string.title_risk) to "risk_tag",
            ResourceUtils.getStringById(R.string.title_return_risk) to "return_risk_tag",

            ResourceUtils.getStringById(R.string.title_EachHand) to "lot_size_tag",
            ResourceUtils.getStringById(R.string.title_beta) to "beta_tag",


            )
    }

}
