/*
 * Holds the 24 title and tag pairs used for codes that pass MarketTypeChecker.isUsOption.
 */
package com.hs.quotes.detail.basic.diff

import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils

class USOptionBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // Starts with the same six pairs as the Hong Kong lists, then 18 more, of which only
        // last_date_tag occurs in another list; it ends with five pairs from title_delta to
        // title_rho at indexes 19 to 23. last_date_tag uses qd_tittle_ltd exactly as
        // HKIndividualRightsBasic does, so both lists show that tag with the same title. Because
        // getBasicStr and getBasicTag pair values by index, a line added in the middle moves every
        // later index by one in both arrays; for example, rho_tag would go from 23 to 24. Tags are
        // plain literals, so a misspelt one still compiles.
        return listOf(
            ResourceUtils.getStringById(R.string.title_highPrice) to "high_tag",
            ResourceUtils.getStringById(R.string.title_openPrice) to "open_tag",
            ResourceUtils.getStringById(R.string.title_volume) to "volume_tag",
            ResourceUtils.getStringById(R.string.title_lowPrice) to "low_tag",
            ResourceUtils.getStringById(R.string.title_preClosePrice) to "pre_close_tag",
            ResourceUtils.getStringById(R.string.title_turnOver) to "turn_over_tag",
            ResourceUtils.getStringById(R.string.title_xqj) to "xqj_tag",
            ResourceUtils.getStringById(R.string.title_wpcs) to "wpc_tag",
            ResourceUtils.getStringById(R.string.title_dueDate) to "due_date_tag",
            ResourceUtils.getStringById(R.string.title_premium) to "premium_tag",
            ResourceUtils.getStringById(R.string.title_nzjz) to "nzjz_tag",
            ResourceUtils.getStringById(R.string.title_j_dueDate) to "j_due_date_tag",
            ResourceUtils.getStringById(R.string.title_yhbdl) to "yhbdl_tag",
            ResourceUtils.getStringById(R.string.title_time_value) to "time_tag",
            ResourceUtils.getStringById(R.string.qd_tittle_ltd) to "last_date_tag",
            ResourceUtils.getStringById(R.string.title_EffectiveGearing) to "effective_gearing_tag",
            ResourceUtils.getStringById(R.string.qd_tittle_option_multiplier) to "multiplier_tag",
            ResourceUtils.getStringById(R.string.qd_tittle_contract) to "mfhy_tag",
            ResourceUtils.getStringById(R.string.qd_tittle_option_type) to "option_exercise_type_tag",
            ResourceUtils.getStringById(R.string.title_delta) to "delta_tag",
            ResourceUtils.getStringById(R.string.title_gamma) to "gamma_tag",
            ResourceUtils.getStringById(R.string.title_vega) to "vega_tag",
            ResourceUtils.getStringById(R.string.title_theta) to "theta_tag",
            ResourceUtils.getStringById(R.string.title_rho) to "rho_tag",
        )
    }
}
