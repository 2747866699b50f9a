/*
 * Builds the account list used by the settings logic: raw accounts from the list repository, with
 * visibility and position laid over them from the settings repository. getVisibleAccounts filters
 * that merged list. getDefaultAccount picks one account from it using the stored default key and
 * last-selected key. Each call reads the repositories' current StateFlow values and rebuilds the
 * list, and nothing is cached here.
 */
package com.hs.kmp.trade.account.accountsettings.domain.usecase

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.accountsettings.domain.model.AccountItem
import com.hs.kmp.trade.account.accountsettings.domain.repository.AccountListRepository
import com.hs.kmp.trade.account.accountsettings.domain.repository.AccountSettingsRepository

/**
 * 获取账户列表用例
 *
 */
class GetAccountListUseCase(
    private val settingsRepository: AccountSettingsRepository,
    private val accountListRepository: AccountListRepository
) {

    /**
     * 获取所有账户列表
     *
     * 数据流：
     * 1. 从 AccountListRepository 获取原始账户列表
     * 2. 从 AccountSettingsRepository 获取 Flow 中保存的顺序
     * 3. 从 AccountSettingsRepository 获取 Flow 中保存的可见性
     * 4. 合并数据并排序
     *
     * @return 排序并包含可见性信息的账户列表
     */
    fun getAllAccounts(): List<AccountItem> {
        // Reading .value takes a snapshot at call time, so the result reflects the last saved
        // settings without collecting the flow.
        val order = settingsRepository.getAccountOrderFlow().value
        val hiddenAccounts = settingsRepository.getHiddenAccountsFlow().value
        val rawAccounts = accountListRepository.getAccountList()

        return mergeAccountSettings(
            rawAccounts = rawAccounts,
            accountOrder = order,
            hiddenAccounts = hiddenAccounts
        )
    }

    /**
     * 获取可见的账户列表
     *
     * 只返回 is_visible = true 的账户
     *
     * @return 可见的账户列表
     */
    fun getVisibleAccounts(): List<AccountItem> {
        return getAllAccounts().filter { it.isVisible }
    }

    /**
     * 获取默认账户
     *
     * 优先级：
     * 1. accountSettings 中配置的默认账户
     * 2. 证券账户（Security）
     * 3. 第一个非总览账户（有实际资产数据的账户）
     * 4. 第一个账户（可能是总览）
     *
     * @return 默认账户
     */
    fun getDefaultAccount(): AccountItem {
        val defaultKey = settingsRepository.getDefaultAccountKeyFlow().value
        val lastSelectedKey = settingsRepository.getLastSelectedAccountFlow().value

        // 获取可见账户列表
        val visibleAccounts = getVisibleAccounts()

        // 默认兜底：优先可见账户，没有则使用所有账户
        val fallback = visibleAccounts.firstOrNull()
            ?: getAllAccounts().firstOrNull()
            ?: AccountItem.createOverview()

        // Cases are checked in order, and the else branch is reached only for an empty default
        // key. If the default is "overview" but the overview is hidden, the result is the
        // fallback, which is the first visible account. The fallback becomes the first of all
        // accounts when none are visible, and AccountItem.createOverview() when the raw list is
        // empty.
        return when {
            // 情况1：使用总览
            defaultKey == "overview" -> visibleAccounts.find { it.isOverview } ?: fallback

            // 情况2：使用上次选择的账户
            defaultKey == "last_selected" ->
                if (lastSelectedKey != null) {
                    // A last-selected key whose account is now hidden or gone yields the fallback,
                    // so a hidden account is never returned here.
                    visibleAccounts.find { it.accountKey == lastSelectedKey } ?: fallback
                } else {
                    fallback
                }

            // 情况3：使用指定的账户
            defaultKey.isNotEmpty() ->
                visibleAccounts.find { it.accountKey == defaultKey } ?: fallback

            // 情况4：默认逻辑 - 优先使用证券账户，其次其他真实账户
            else ->
                findFallbackAccount(visibleAccounts) ?: fallback
        }
    }

    /**
     * 合并原始账户数据和保存的配置
     *
     * @param rawAccounts 原始账户列表
     * @param accountOrder 保存的账户顺序（账户键字符串列表）
     * @param hiddenAccounts 保存的可见性设置（隐藏账户键集合）
     * @return 合并后的账户列表
     */
    private fun mergeAccountSettings(
        rawAccounts: List<AccountItem>,
        accountOrder: List<String>,
        hiddenAccounts: Set<String>
    ): List<AccountItem> {
        return rawAccounts
            .map { account ->
                // 应用可见性设置（不在隐藏列表中 = 可见）
                val isVisible = !hiddenAccounts.contains(account.accountKey)

                // 应用排序序号（根据在 accountOrder 中的索引重置排序序号）
                val orderIndex = accountOrder.indexOf(account.accountKey)
                // Keys missing from the saved order keep their raw sortIndex, which can tie with
                // saved positions. For example, order ["b","a"] gives b 0 and a 1, and an unlisted
                // c with sortIndex 1 ties with a.
                val newSortIndex = if (orderIndex >= 0) orderIndex else account.sortIndex

                // Visibility comes only from the hidden set, so any isVisible value on the raw
                // item is replaced.
                account.copy(isVisible = isVisible, sortIndex = newSortIndex)
            }
            .sortedWith(AccountSortComparator())
    }

    /**
     * 查找兜底账户：优先证券账户，其次第一个非总览账户，最后第一个账户
     *
     */
    private fun findFallbackAccount(accounts: List<AccountItem>): AccountItem? {
        // Searches only the visible list it is given. An empty list returns null, and the caller
        // then uses its fallback.
        return accounts.find { it.accountType == AccountType.SECURITY }
            ?: accounts.find { !it.isOverview }
            ?: accounts.firstOrNull()
    }

    /**
     * 账户排序比较器
     *
     * 根据 sortIndex 排序，sortIndex 小的在前
     */
    private class AccountSortComparator : Comparator<AccountItem> {
        override fun compare(o1: AccountItem, o2: AccountItem): Int {
            // Sorts ascending. Ties compare as 0, and since sortedWith is stable, tied items keep
            // their raw list order.
            return o1.sortIndex.compareTo(o2.sortIndex)
        }
    }
}
