/*
 * Holds the fixed second-tab rules: which tabs each account type shows by default and in what
 * order, each tab's localized title, which tabs carry a count, and whether condition orders are
 * supported. Every function is a stateless lookup keyed on AccountType or SecondTabType.
 */
package com.hs.kmp.trade.account.secondtab.domain.model

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType

/**
 * 二级 Tab 配置
 *
 * 定义每种账户类型默认显示的 Tab 列表，以及各 Tab 的显示属性映射。
 */
object SecondTabConfig {

    /**
     * 获取账户类型对应的默认二级 Tab 列表
     *
     * @param accountType 账户类型
     * @return 默认的二级 Tab 列表
     */
    fun getDefaultTabTypes(accountType: AccountType): List<SecondTabType> {
        // The when has no else branch, so every AccountType must be listed here, and a new type
        // will not compile until it gets a list.
        return when (accountType) {
            // UNKNOWN falls back to the full security list of six tabs.
            AccountType.SECURITY, AccountType.UNKNOWN -> listOf(
                SecondTabType.ASSET,
                SecondTabType.PNL,
                SecondTabType.ORDER,
                SecondTabType.CONDITION,
                SecondTabType.TRANSFER,
                SecondTabType.MORE
            )
            AccountType.FUTURES -> listOf(
                SecondTabType.ASSET,
                SecondTabType.ORDER,
                SecondTabType.CONDITION,
                SecondTabType.TRANSFER,
                SecondTabType.MORE
            )
            // Crypto drops both PNL and CONDITION, leaving four tabs, which matches
            // supportsConditionOrder returning false for CRYPTO.
            AccountType.CRYPTO -> listOf(
                SecondTabType.ASSET,
                SecondTabType.ORDER,
                SecondTabType.TRANSFER,
                SecondTabType.MORE
            )
        }
    }

    /**
     * 获取 tab 标题
     *
     * @param tabType 二级Tab类型
     * @return tab 标题
     */
    fun getTabTitle(tabType: SecondTabType): String {
        return when (tabType) {
            SecondTabType.ASSET -> toLocal(MR.strings.trade_app_10_23)
            SecondTabType.PNL -> toLocal(MR.strings.trade_app_10_24)
            SecondTabType.ORDER -> toLocal(MR.strings.trade_app_10_25)
            SecondTabType.CONDITION -> toLocal(MR.strings.trade_app_10_26)
            SecondTabType.TRANSFER -> toLocal(MR.strings.trade_app_10_27)
            SecondTabType.MORE -> toLocal(MR.strings.trade_app_10_28)
        }
    }

    /**
     * 判断Tab是否应该显示数量
     *
     * 规则：
     * - ORDER（委托）：显示数量
     * - CONDITION（条件单）：显示数量
     * - 其他Tab：不显示数量
     *
     * @param tabType 二级Tab类型
     * @return 是否显示数量
     */
    fun shouldShowCount(tabType: SecondTabType): Boolean {
        // Same rule as the hasCount extension on SecondTabType, so the two must change together.
        return tabType == SecondTabType.ORDER || tabType == SecondTabType.CONDITION
    }

    /**
     * 判断账户类型是否支持条件单
     *
     * 加密货币账户（CRYPTO）不支持条件单功能
     *
     * @param accountType 账户类型
     * @return true-支持条件单，false-不支持条件单
     */
    fun supportsConditionOrder(accountType: AccountType): Boolean {
        // Any type other than CRYPTO, UNKNOWN included, counts as supporting condition orders.
        return accountType != AccountType.CRYPTO
    }
}
