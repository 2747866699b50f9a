/*
 * Holds the immutable state of the account container screen: the switch mode (DROPDOWN by
 * default), the account items shown, and a private trade-lock flag read only through
 * isTradeLockVisible().
 */
package com.hs.kmp.trade.account.accountcontainer

import com.hs.kmp.trade.account.accountsettings.domain.model.SwitchMode
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel

data class AccountContainerUIState(
    val switchMode: SwitchMode = SwitchMode.DROPDOWN,
    val visibleAccounts: List<AccountContainerItemUiModel> = emptyList(),
    private val tradeLockVisible: Boolean = false
) {
    /** 是否显示交易锁 */
    fun isTradeLockVisible(): Boolean = tradeLockVisible
}
