package com.hs.kmp.trade.account.accountsettings.domain.repository

import com.hs.kmp.trade.account.accountsettings.domain.model.SwitchMode
import kotlinx.coroutines.flow.StateFlow

/**
 * 账户设置仓库接口
 *
 * 定义账户设置的数据访问抽象
 */
interface AccountSettingsRepository {

    // ========== 账户列表和顺序 ==========

    /**
     * 获取账户顺序的 Flow
     *
     * 返回账户键字符串列表
     *
     * @return 账户顺序的流
     */
    fun getAccountOrderFlow(): StateFlow<List<String>>

    /**
     * 保存账户顺序
     *
     * @param order 账户键字符串列表（按需要的顺序排列）
     */
    fun saveAccountOrder(order: List<String>)

    /**
     * 保存账户可见性
     *
     * @param accountKey 账户键
     * @param isVisible 是否在默认账户选择中可见
     */
    fun saveAccountVisibility(accountKey: String, isVisible: Boolean)

    // ========== 默认账户设置 ==========

    /**
     * 获取默认账户键的 Flow
     *
     * @return 默认账户键的流
     */
    fun getDefaultAccountKeyFlow(): StateFlow<String>

    /**
     * 保存默认账户键
     *
     * @param accountKey 账户键（如 "overview", "last_selected"）
     */
    fun saveDefaultAccount(accountKey: String)

    /**
     * 获取保存的上次选择的账户键的 Flow
     *
     * @return 上次选择账户键的流
     */
    fun getLastSelectedAccountFlow(): StateFlow<String?>

    /**
     * 保存上次选择的账户键
     *
     * @param accountKey 账户键
     */
    fun saveLastSelectedAccount(accountKey: String)

    // ========== UI 设置 ==========

    /**
     * 获取切换模式的 Flow
     *
     * @return 切换模式的流
     */
    fun getSwitchModeFlow(): StateFlow<SwitchMode>

    /**
     * 保存切换模式
     *
     * @param mode 切换模式
     */
    fun saveSwitchMode(mode: SwitchMode)

    /**
     * 获取是否显示证券交易锁定的 Flow
     *
     * @return 是否显示证券交易锁定的流
     */
    fun getShowTradeLockFlow(): StateFlow<Boolean>

    /**
     * 设置是否显示证券交易锁定
     *
     * @param show 是否显示
     */
    fun setShowTradeLock(show: Boolean)

    /**
     * 获取是否显示功能手头的 Flow
     *
     * @return 是否显示功能手头的流
     */
    fun getShowFunctionPositionFlow(): StateFlow<Boolean>

    /**
     * 设置是否显示功能手头
     *
     * @param show 是否显示
     */
    fun setShowFunctionPosition(show: Boolean)

    // ========== 隐藏账户 ==========

    /**
     * 获取隐藏账户集合的 Flow
     *
     * 返回当前被隐藏的账户键集合
     *
     * @return 隐藏账户键的流
     */
    fun getHiddenAccountsFlow(): StateFlow<Set<String>>
}
