package com.hs.kmp.trade.account.accountsettings.presentation.uimodel

import com.hs.kmp.trade.account.accountsettings.domain.model.DefaultAccountOption

/**
 * 默认开户或账户UI状态
 */
data class DefaultAccountUIState(
    val currentDefaultOption: DefaultAccountOption = DefaultAccountOption.LastSelected,
    val defaultAccountOptions: List<DefaultAccountOption> = emptyList(),
)
