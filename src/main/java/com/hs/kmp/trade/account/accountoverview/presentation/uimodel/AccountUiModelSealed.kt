package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

/**
 * 账户模型：作为直接对应UI布局的状态 ViewModel
 *
 */
sealed class AccountUiModelSealed {
    // 基础信息
    abstract val base: BaseAccountUiModel
}
