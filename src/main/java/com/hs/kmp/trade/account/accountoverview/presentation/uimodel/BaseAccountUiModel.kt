/*
 * Holds the shared display fields of one account card and derives its open state and status label
 * from openStatus and accountType. isClosed builds on the two checks below, and getStatusLabel
 * builds on isReviewing.
 */
package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum

/**
 * 基础账户信息：作为直接对应UI布局的状态 ViewModel
 *
 */
data class BaseAccountUiModel(
    // 账号类型
    val accountType: AccountType? = null,
    // 账户名称
    val accountName: String = "--",
    // 账户编号
    val accountNo: String? = null,
    // 资产净值
    val netAssetValue: String = "--",
    // 币种
    val currency: String? = null,
    // 开户状态
    val openStatus: OpenStatusEnum? = null,
    // 是否盈利
    val isIncome: Boolean? = null,
) {
    /**
     * 是否已开户
     */
    fun isOpened(): Boolean {
        return openStatus == OpenStatusEnum.OPENED
    }

    /**
     * 是否审核中
     */
    fun isReviewing(): Boolean {
        return openStatus == OpenStatusEnum.REVIEWING
    }

    /**
     * 是否未开户
     */
    fun isClosed(): Boolean {
        // A null openStatus counts as closed, as does any status other than OPENED or REVIEWING.
        return !isOpened() && !isReviewing()
    }

    /**
     * 账号的状态描述
     */
    fun getStatusLabel(): String? {
        // Only futures and crypto accounts get a label; any other type, including null, yields
        // null.
        return when (accountType) {
            AccountType.FUTURES -> when {
                // Both types share this reviewing string, while opened and closed accounts fall
                // through to a type-specific one.
                isReviewing() -> toLocal(MR.strings.trade_app_10_248)
                else -> toLocal(MR.strings.trade_app_10_234)
            }

            AccountType.CRYPTO -> when {
                isReviewing() -> toLocal(MR.strings.trade_app_10_248)
                else -> toLocal(MR.strings.trade_app_10_235)
            }

            else -> null
        }
    }
}
