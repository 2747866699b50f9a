package com.hs.kmp.trade.account.accountsettings.domain.usecase

import com.hs.kmp.trade.account.accountcontainer.TradeContainerTags
import com.hs.kmp.trade.account.accountsettings.domain.model.SwitchMode
import com.hs.kmp.trade.account.accountsettings.domain.repository.AccountSettingsRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * 账户设置用例
 *
 * 处理账户设置相关的业务逻辑
 */
class AccountSettingsUseCase(
    private val settingsRepository: AccountSettingsRepository,
    private val getAccountListUseCase: GetAccountListUseCase
) {

    // ========== 快捷访问（直接委托到 settingsRepository） ==========

    /**
     * 获取账户列表的 Flow（快捷方式）
     */
    fun getAccountOrderFlow(): StateFlow<List<String>> = settingsRepository.getAccountOrderFlow()

    /**
     * 获取切换模式 Flow（快捷方式）
     */
    fun getSwitchModeFlow(): StateFlow<SwitchMode> = settingsRepository.getSwitchModeFlow()

    /**
     * 获取是否显示证券交易锁定的 Flow（快捷方式）
     */
    fun getShowTradeLockFlow(): StateFlow<Boolean> = settingsRepository.getShowTradeLockFlow()

    /**
     * 获取是否显示功能手头的 Flow（快捷方式）
     */
    fun getShowFunctionPositionFlow(): StateFlow<Boolean> = settingsRepository.getShowFunctionPositionFlow()

    /**
     * 获取隐藏账户集合的 Flow（快捷方式）
     */
    fun getHiddenAccountsFlow(): StateFlow<Set<String>> = settingsRepository.getHiddenAccountsFlow()

    /**
     * 设置是否显示证券交易锁定（快捷方式）
     */
    fun setShowTradeLock(show: Boolean) {
        settingsRepository.setShowTradeLock(show)
    }

    /**
     * 设置是否显示功能手头（快捷方式）
     */
    fun setShowFunctionPosition(show: Boolean) {
        settingsRepository.setShowFunctionPosition(show)
    }

    // ========== 精细化接口（带验证逻辑） ==========

    /**
     * 更新账户列表
     *
     * 处理业务逻辑：
     * - 直接调用 repository 保存
     *
     * @param accountKeys 账户键字符串列表（按需要的顺序排列）
     */
    fun updateAccountOrder(accountKeys: List<String>) {
        settingsRepository.saveAccountOrder(accountKeys)
    }

    /**
     * 设置默认账户
     *
     * @param accountKey 账户键（覆盖设置）
     */
    fun updateDefaultAccount(accountKey: String) {
        settingsRepository.saveDefaultAccount(accountKey)
    }

    /**
     * 更新账户可见性
     *
     * @param accountKey 账户键
     * @param isVisible 是否在默认账户选择中可见
     */
    fun updateAccountVisibility(accountKey: String, isVisible: Boolean) {
        // 验证：如果要隐藏账户，确保至少有1个可见账户
        if (canUpdateVisibility(accountKey, isVisible)) {
            // A refused change is dropped silently, with no result returned to the caller.
            settingsRepository.saveAccountVisibility(accountKey, isVisible)

            //  如果隐藏的账户是当前默认账户，需要重新分配
            if (!isVisible) {
                // This runs after the save so that the visible list it reads can already leave out
                // the key just hidden.
                reassignDefaultAccountIfNeeded(accountKey)
            }
        }
    }

    /**
     * 更新切换模式
     *
     * @param mode 切换模式
     */
    fun updateSwitchMode(mode: SwitchMode) {
        settingsRepository.saveSwitchMode(mode)
    }

    /**
     * 保存上次选择的账户键（外部调用）
     *
     * 当用户选择账户时调用，用于保存上次选择
     * 只有在默认账户设置为 last_selected 时才真正保存
     *
     * @param tag 账户键或容器 Tag
     */
    fun saveLastAccountKey(tag: String) {
        // A selection is recorded only while the default is "last_selected"; otherwise it is
        // discarded.
        if (isLastSelectedDefault()) {
            parseValidAccountKey(tag)?.let { validatedKey ->
                if (isValidAccountKey(validatedKey)) {
                    settingsRepository.saveLastSelectedAccount(validatedKey)
                }
            }
        }
    }

    /**
     * 获取上次选择的账户键
     *
     * @return 上次保存的账户键，如果不存在则返回 null
     */
    fun getLastSelectedAccountKey(): String? {
        return settingsRepository.getLastSelectedAccountFlow().value
    }

    // ========== 私有方法 ==========


    /**
     * 检查是否可以更新可见性
     *
     * 检查逻辑：
     * - 如果要显示账户（isVisible=true），始终允许
     * - 如果要隐藏账户（isVisible=false）：
     *   1. 查找账户是否在列表中
     *   2. 如果账户已经隐藏，允许操作
     *   3. 统计当前可见账户数量，确保减少后至少还有1个可见账户
     *
     * @param accountKey 账户键
     * @param isVisible 是否可见
     * @return 如果可以更新返回 true，否则返回 false
     */
    private fun canUpdateVisibility(accountKey: String, isVisible: Boolean): Boolean {
        // Showing is always allowed, even for a key that matches no account.
        if (isVisible) return true

        // The count covers every account, including the overview. For example, with 2 visible
        // hiding one leaves 1 and is allowed; with 1 visible it is refused.
        val allAccounts = getAccountListUseCase.getAllAccounts()
        val existingAccount = allAccounts.find { it.accountKey == accountKey }

        // 账户不存在，拒绝操作
        if (existingAccount == null) return false

        // 如果账户已经隐藏，允许操作（幂等操作）
        if (!existingAccount.isVisible) return true

        // 统计当前可见账户数量
        val visibleCount = allAccounts.count { it.isVisible }

        // 如果当前可见账户数量 <= 1，不允许隐藏（至少保留1个可见账户）
        return visibleCount > 1
    }

    /**
     * 验证账户键是否合法
     *
     * 合法格式：
     * - overview（总览）
     * - security_xxx（证券账户）
     * - futures_xxx（期货账户）
     * - crypto_xxx（数字货币账户）
     *
     * @param accountKey 待验证的账户键
     * @return 如果合法返回 true，否则返回 false
     */
    private fun isValidAccountKey(accountKey: String): Boolean {
        // "last_selected" and bare prefixes without "_" fail here, so the remembered key is always
        // a concrete account key or "overview".
        return when {
            accountKey.isEmpty() -> false
            accountKey == "overview" -> true
            accountKey.startsWith("security_") -> true
            accountKey.startsWith("futures_") -> true
            accountKey.startsWith("crypto_") -> true
            else -> false
        }
    }

    /**
     * 解析并验证账户键
     *
     * 支持两种输入格式：
     * - 直接的账户键：security_xxx, overview 等
     * - 容器 Tag：account_security_xxx, account_overview 等
     *
     * @param input 输入字符串（可能是账户键或容器Tag）
     * @return 验证通过的账户键，如果非法则返回 null
     */
    private fun parseValidAccountKey(input: String): String? {
        // 尝试从 Tag 解析出 accountKey
        val parsedKey = TradeContainerTags.parseAccountKey(input)

        // 检查解析出的 key 是否合法
        if (isValidAccountKey(parsedKey)) {
            return parsedKey
        }

        // 合法性检查失败，返回 null
        return null
    }

    /**
     * 判断默认账户是否为 last_selected
     *
     * @return true 如果 is last_selected，false 否则
     */
    private fun isLastSelectedDefault(): Boolean {
        return getDefaultAccountKey() == "last_selected"
    }

    /**
     * 获取当前默认账户键值
     *
     * @return 默认账户键值
     */
    fun getDefaultAccountKey(): String {
        // This reads the current snapshot, not a subscription.
        return settingsRepository.getDefaultAccountKeyFlow().value
    }

    /**
     * 只在需要时重新分配默认账户
     *
     * 分配逻辑：
     * 1. 如果当前默认账户是 "last_selected" 且 last_selected 账户被隐藏 → 重新分配
     * 2. 如果当前默认账户 == 隐藏的账户元素 → 重新分配
     * 3. 新的默认账户为当前第一个可见的账号
     *
     * @param hiddenAccountKey 隐藏的账户键
     */
    private fun reassignDefaultAccountIfNeeded(hiddenAccountKey: String) {
        val defaultAccountKey = getDefaultAccountKey()
        val lastSelectedKey = getLastSelectedAccountKey()
        val visibleAccounts = getAccountListUseCase.getVisibleAccounts()
        // With no visible account at all, nothing is reassigned. The first visible account in sort
        // order may be the overview.
        val newDefaultKey = visibleAccounts.firstOrNull()?.accountKey ?: return

        when {
            // 情况1：当前默认账户是 "last_selected"，且 last_selected 账户被隐藏
            defaultAccountKey == "last_selected" -> {
                // The default stays "last_selected"; only the remembered key moves, and only if it
                // was the one hidden.
                if (lastSelectedKey == hiddenAccountKey) {
                    settingsRepository.saveLastSelectedAccount(newDefaultKey)
                }
            }
            // 情况2：当前默认账户 == 隐藏的账户元素
            defaultAccountKey == hiddenAccountKey -> {
                settingsRepository.saveDefaultAccount(newDefaultKey)
            }
        }
    }
}
