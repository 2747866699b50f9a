/*
 * Holds one funds-switch choice (id, name and description string resources, checked flag), while
 * its companion reads and writes a per-user integer switch mode in preferences.
 */
package com.dordevo.trade.fund.account.widget

import androidx.annotation.StringRes
import com.dordevo.common.utils.PreferenceStore
import router.ProviderHub

class FundsSwitchOption(
    val id: Int,
    @StringRes val nameRes: Int/* 显示的名称 */,
    @StringRes val descriptionRes: Int/* 描述说明 */,
    var isChecked: Boolean/* 是否选中 */,
) {

    /**
     * 记录资金切换方式
     */
    companion object ModeStore {

        /**
         * Resolved on every access, so the store follows the hsNo current at call time.
         */
        private val prefs: PreferenceStore
            get() = PreferenceStore.getByName("FundsSwitchViewMode_" + ProviderHub.getUserinfoProvider().hsNo)

        /**
         * Defaults to 0 when nothing has been stored for this user.
         */
        val fundsTypeSwitchMode: Int
            get() = prefs.getInt("FundsTypeSwitchMode", 0)

        fun setFundsTypeSwitchMode(mode: Int) {
            prefs.putInt2("FundsTypeSwitchMode", mode)
        }
    }
}
