/*
 * Holds one account row for the settings screen and derives its title from accountType, isOpened
 * and accountNoSuffix using localized MR strings. A null accountType marks a placeholder row.
 */
package com.hs.kmp.trade.account.accountsettings.presentation.uimodel

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType

/**
 * 账户容器项UI模型
 */
data class AccountContainerItemUiModel(
    val accountKey: String,
    val accountType: AccountType?,
    val accountNo: String = "",
    val accountNoSuffix: String = "",
    val isOpened: Boolean = true,
    val sortIndex: Int = 0,
    val isVisible: Boolean = true,
    val currency: String? = "--",
    val netAssetValue: String? = "--"
) {
    /**
     * 是否为占位项（无账户类型）
     */
    val isPlaceholder: Boolean
        get() = accountType == null

    /**
     * 显示标题
     */
    val displayTitle: String
        get() {
            var titleText = ""
            // The placeholder check comes first, so a null type never reaches the when below.
            if (isPlaceholder) {
                titleText = MR.strings.trade_app_10_1.toLocal()
            } else titleText = when (accountType) {
                // A securities title always appends the suffix. For example, suffix "1234" gives
                // the localized text followed by "(1234)".
                AccountType.SECURITY -> MR.strings.trade_app_10_3.toLocal() + "(${accountNoSuffix})"
                // Futures and crypto append the suffix only when isOpened is true; an unopened
                // account shows the bare title.
                AccountType.FUTURES ->
                    if (isOpened) {
                        MR.strings.trade_app_10_8.toLocal() + "(${accountNoSuffix})"
                    } else {
                        MR.strings.trade_app_10_8.toLocal()
                    }

                AccountType.CRYPTO ->
                    if (isOpened) {
                        MR.strings.trade_app_10_13.toLocal() + "(${accountNoSuffix})"
                    } else {
                        MR.strings.trade_app_10_13.toLocal()
                    }
                else -> ""
            }
            return titleText.defaultValue()
        }
}
