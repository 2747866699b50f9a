/*
 * One option row for the fund view switch, with a mutable checked flag. Companion helpers read and
 * write the chosen mode in UserCache under one key. A missing value falls back to MODE_NONE.
 */
package com.dordevo.trade.account.security.asset.positions.fund

import androidx.annotation.StringRes
import com.hs.kmp.biz.login_vb.cache.UserCache

data class FundSwitchItem(
    val id: Int,
    @StringRes val nameRes: Int,
    @StringRes val descriptionRes: Int,
    var checked: Boolean,
) {
    companion object {

        fun getFundSwitchMode(): Int = UserCache.getInt("FundSwitchMode", FundPositionViewSwitchDialog.MODE_NONE)
        fun setFundSwitchMode(mode :Int) {
            UserCache.putInt("FundSwitchMode", mode)
        }
    }

}
