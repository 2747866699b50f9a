/*
 * Models one serializable row of the account-settings list, with a key derived from type and
 * suffix and a factory for the overview row.
 */
package com.hs.kmp.trade.account.accountsettings.domain.model

import com.hs.kmp.biz.constant.AccountType
import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 账号项
 *
 * accountType 为 null 时表示总览项
 */
@Serializable
data class AccountItem(
    val accountType: AccountType?,
    val accountNo: String = "",
    val accountNoSuffix : String = "",
    val isOpened: Boolean = true,
    val sortIndex: Int = 0,
    val isVisible: Boolean = true
) : QuoteBean{
    /**
     * Computed on every access, so it stays in step with copies made via copy().
     */
    val accountKey: String
        get() = AccountType.buildAccountKey(accountType , accountNoSuffix)

    companion object {
        // A sortIndex of -1 sorts this row ahead of items left at the default 0 under ascending
        // order.
        fun createOverview(): AccountItem = AccountItem(
            accountType = null,
            sortIndex = -1, isVisible = true)
    }

    val isOverview : Boolean get() = this.accountType == null

}
