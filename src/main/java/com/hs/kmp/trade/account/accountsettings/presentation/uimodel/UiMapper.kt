/*
 * Maps a domain AccountItem to its UI row by copying seven fields one to one. Currency and
 * netAssetValue are not passed, so each keeps its default of "--".
 */
package com.hs.kmp.trade.account.accountsettings.presentation.uimodel

import com.hs.kmp.trade.account.accountsettings.domain.model.AccountItem

// ==================== Domain → UI 转换 ====================

/**
 * AccountItem → AccountContainerItemUiModel
 */
fun AccountItem.toUiModel(): AccountContainerItemUiModel {
    return AccountContainerItemUiModel(
        accountKey = this.accountKey,
        accountType = this.accountType,
        accountNo = this.accountNo,
        accountNoSuffix = this.accountNoSuffix,
        isOpened = this.isOpened,
        sortIndex = this.sortIndex,
        isVisible = this.isVisible,
    )
}
