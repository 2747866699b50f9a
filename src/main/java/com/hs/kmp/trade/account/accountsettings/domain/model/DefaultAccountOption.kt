/*
 * Models the choices for the default account: an overview entry, one entry per concrete account,
 * and a singleton that stands for the last selected account. Each option gives a localized display
 * name and a string key. buildOptions turns an account list into the ordered option list. fromKey
 * maps a stored key back to an option and falls back to LastSelected when the key is empty, is
 * "last_selected" or matches no account. The data classes pass their visibility to the base
 * constructor and also keep their own copy, which their computeVisible override returns.
 */
package com.hs.kmp.trade.account.accountsettings.domain.model

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType

/**
 * 默认账户选项（密封类，将通用属性提升到基类）
 *
 * 继承结构：
 * DefaultAccountOption (abstract)
 * ├── Overview (data class)
 * ├── SpecificAccount (data class)
 * └── LastSelected (object)
 *
 * 选项：
 * - Overview() - 总览账户
 * - SpecificAccount(accountType, accountNoSuffix, isVisible) - 具体账户
 * - LastSelected - 上次选择的账户（单例）
 *
 * @property isVisible 控制该账户是否在默认账户选择中可见
 */
sealed class DefaultAccountOption(
    private val isVisible: Boolean = true
) {

    /**
     * 是否可见（包括账户的可见性）
     *
     * @return 如果该选项在当前状态下可见返回 true，否则返回 false
     */
    fun isVisible(): Boolean = computeVisible()

    /**
     * 计算实际可见性（供子类重写）
     *
     * @return 该选项的可见性
     */
    open fun computeVisible(): Boolean {
        // Base result is the constructor flag. LastSelected passes no argument and does not
        // override this, so its isVisible() is always true.
        return isVisible
    }

    /**
     * 获取显示名称
     */
    abstract fun getDisplayName(): String

    /**
     * 生成账户键
     */
    abstract fun toAccountKey(): String

    /**
     * 总览账户选项
     */
    data class Overview(private val isVisible:Boolean = true) : DefaultAccountOption(isVisible) {
        /**
         * Reads the data-class property, which holds the same value given to the base constructor.
         * As a constructor property it also takes part in equals and hashCode.
         */
        override fun computeVisible() = isVisible
        override fun getDisplayName(): String = toLocal(MR.strings.trade_app_10_1)
        /**
         * Fixed literal that fromKey also checks for.
         */
        override fun toAccountKey(): String = "overview"
    }

    /**
     * 具体账户选项
     *
     * @property accountType 账户类型（证券/期货/数字货币）
     * @property accountNoSuffix 账号后缀
     * @property isVisible 该账户是否可见
     */
    data class SpecificAccount(
        val accountType: AccountType,
        val accountNoSuffix: String,
        private val isVisible :Boolean
    ) : DefaultAccountOption(isVisible) {
        override fun computeVisible() = isVisible
        /**
         * 获取显示名称（包含账户类型和账号后缀）
         */
        override fun getDisplayName(): String {
            // Any type other than the three listed gets the same label as SECURITY.
            val typeName = when (accountType) {
                AccountType.SECURITY -> toLocal(MR.strings.trade_app_10_3)
                AccountType.FUTURES -> toLocal(MR.strings.trade_app_10_8)
                AccountType.CRYPTO -> toLocal(MR.strings.trade_app_10_13)
                else -> toLocal(MR.strings.trade_app_10_3)
            }
            // A suffix of "1234" gives "label(1234)", while an empty suffix gives the label alone
            // with no empty brackets.
            return if (accountNoSuffix.isNotEmpty()) {
                "$typeName($accountNoSuffix)"
            } else {
                typeName
            }
        }

        /**
         * 生成账户键（格式：账户类型标签_账号后缀）
         */
        override fun toAccountKey(): String = "${accountType.tag}_$accountNoSuffix"
    }

    /**
     * 上次选择的账户
     */
    object LastSelected : DefaultAccountOption() {
        override fun getDisplayName(): String = toLocal(MR.strings.trade_app_10_153)
        /**
         * Fixed literal; fromKey returns this object for it without searching the account list.
         */
        override fun toAccountKey(): String = "last_selected"
    }

    companion object {
        /**
         * 从账户列表构建选项列表
         *
         * 按以下顺序排列：
         * 1. 总览
         * 2. 具体账户（按 AccountItem 的顺序）
         * 3. 上次选择
         */
        fun buildOptions(accounts: List<AccountItem>): List<DefaultAccountOption> {
            // Result order is the overview option (only if an item has isOverview), then the
            // remaining items in input order, then LastSelected. For example, [overview, security
            // A, item with null type] gives [Overview, SpecificAccount(A), LastSelected].
            // LastSelected is appended even for an empty input, so the result is never empty.
            val options = mutableListOf<DefaultAccountOption>()

            // 1. 总览
            accounts.find { it.isOverview }?.let { overview ->
                options.add(
                    Overview(overview.isVisible)
                )
            }

            // 2. 具体账户（排除总览 isOverview=false 且过滤掉非法数据）
            accounts
                .filter { !it.isOverview && it.accountType != null }
                .forEach { account ->
                    account.accountType?.let { accountType ->
                        options.add(
                            SpecificAccount(
                                accountType = accountType,
                                accountNoSuffix = account.accountNoSuffix,
                                isVisible = account.isVisible
                            )
                        )
                    }
                }

            // 3. 上次选择
            options.add(LastSelected)

            return options
        }

        /**
         * 从账户键恢复为选项
         *
         * @param key 账户键
         * @param accounts 可用的账户列表（用于恢复 SpecificAccount）
         * @return 如果账户不存在，则为 LastSelected
         */
        fun fromKey(
            key: String,
            accounts: List<AccountItem>
        ): DefaultAccountOption {
            return when {
                // This check runs before any lookup, so "last_selected" resolves even when the
                // account list is empty.
                key.isEmpty() || key == "last_selected" -> LastSelected
                else -> {
                    // Matching uses AccountItem.accountKey rather than toAccountKey. A key is
                    // restored only if some item reports exactly that key; otherwise the result is
                    // LastSelected.
                    accounts.find { it.accountKey == key }?.let { account ->
                        when {
                            // The overview branch takes visibility from the matched item and does
                            // not check isOverview. A non-overview match with a null accountType
                            // still ends as LastSelected.
                            key == "overview" -> Overview(account.isVisible)
                            else -> account.accountType?.let { accountType ->
                                SpecificAccount(
                                    accountType = accountType,
                                    accountNoSuffix = account.accountNoSuffix,
                                    isVisible = account.isVisible
                                )
                            } ?: LastSelected
                        }
                    } ?: LastSelected
                }
            }
        }
    }
}
