/*
 * Describes one option of the bond position view switch and persists the selected option id in
 * UserCache under BondSwitchMode, defaulting to 0 when unset.
 */
package com.dordevo.trade.account.security.asset.positions.bond

import androidx.annotation.StringRes
import com.hs.kmp.biz.login_vb.cache.UserCache

data class BondSwitchItem(
    val id: Int,
    @StringRes val nameRes: Int,
    @StringRes val descriptionRes: Int,
    var checked: Boolean,
) {
    companion object {
        var mode: Int
            get() = UserCache.getInt("BondSwitchMode", 0)
            set(value) {
                UserCache.putInt("BondSwitchMode", value)
            }
    }
}
