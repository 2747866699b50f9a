/*
 * Holds the account settings screen state in five private MutableStateFlows and exposes each as a
 * read-only StateFlow. The constructor fills all five once from the two use cases. After that,
 * each update method writes through accountSettingsUseCase and then sets the matching flow itself,
 * instead of collecting the use case flows. Changes to order, visibility or the default account
 * rebuild both the account list and the default-account state from one fresh getAllAccounts call.
 */
package com.hs.kmp.trade.account.accountsettings.presentation

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.accountsettings.domain.model.AccountItem
import com.hs.kmp.trade.account.accountsettings.domain.model.DefaultAccountOption
import com.hs.kmp.trade.account.accountsettings.domain.model.SwitchMode
import com.hs.kmp.trade.account.accountsettings.domain.usecase.AccountSettingsUseCase
import com.hs.kmp.trade.account.accountsettings.domain.usecase.GetAccountListUseCase
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.DefaultAccountUIState
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.toUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 账户设置页面Presenter
 *
 * 负责Domain数据到UI数据的转换和状态管理
 */
class AccountSettingsPresenter(
    private val getAccountListUseCase: GetAccountListUseCase,
    private val accountSettingsUseCase: AccountSettingsUseCase
) {
    // 私有的可变状态
    private val mutableSwitchMode = MutableStateFlow(SwitchMode.DROPDOWN)
    private val mutableAllAccounts = MutableStateFlow<List<AccountContainerItemUiModel>>(emptyList())
    private val mutableDefaultAccount = MutableStateFlow(DefaultAccountUIState())
    private val mutableShowFunctionPosition = MutableStateFlow(true)
    private val mutableShowTradeLock = MutableStateFlow(false)

    // 公开的状态流
    /**
     * 切换方式StateFlow
     */
    val switchModeFlow: StateFlow<SwitchMode> = mutableSwitchMode.asStateFlow()
    /**
     * 全部账户StateFlow
     */
    val allAccountsFlow: StateFlow<List<AccountContainerItemUiModel>> = mutableAllAccounts.asStateFlow()
    /**
     * 默认账户StateFlow
     */
    val defaultAccountFlow: StateFlow<DefaultAccountUIState> = mutableDefaultAccount.asStateFlow()
    /**
     * 是否显示功能持仓开关StateFlow
     */
    val showFunctionPositionFlow: StateFlow<Boolean> = mutableShowFunctionPosition.asStateFlow()
    /**
     * 是否显示交易锁按钮StateFlow
     */
    val showTradeLockFlow: StateFlow<Boolean> = mutableShowTradeLock.asStateFlow()

    /**
     * Runs during construction, so every flow holds use case values before anyone collects it.
     * Until this runs, the flows hold the initial values declared above: DROPDOWN, an empty list,
     * a default DefaultAccountUIState, true and false.
     */
    init {
        loadInitialState()
    }

    /**
     * 加载初始化状态
     */
    private fun loadInitialState() {
        // One fetched list feeds both the UI rows and the default option build, so the row list
        // and the default options come from the same snapshot.
        val accounts = getAccountListUseCase.getAllAccounts()

        // Only the current value of each use case flow is copied. Later changes to those flows
        // reach this presenter only through its own update methods.
        mutableSwitchMode.value = accountSettingsUseCase.getSwitchModeFlow().value
        mutableAllAccounts.value = accounts.map { it.toUiModel() }
        mutableDefaultAccount.value = DefaultAccountUIState(
            currentDefaultOption = DefaultAccountOption.fromKey(
                accountSettingsUseCase.getDefaultAccountKey(), accounts
            ),
            defaultAccountOptions = DefaultAccountOption.buildOptions(accounts)
        )
        mutableShowFunctionPosition.value = accountSettingsUseCase.getShowFunctionPositionFlow().value
        mutableShowTradeLock.value = accountSettingsUseCase.getShowTradeLockFlow().value
    }

    /**
     * 刷新账户列表
     */
    private fun refreshAccountList() {
        // Builds the same way as loadInitialState but leaves the switch mode and both toggles
        // unchanged. A key passed to fromKey is resolved against this fresh list.
        val accounts = getAccountListUseCase.getAllAccounts()
        mutableAllAccounts.value = accounts.map { it.toUiModel() }

        // 更新默认账户列表
        mutableDefaultAccount.value = DefaultAccountUIState(
            currentDefaultOption = DefaultAccountOption.fromKey(
                accountSettingsUseCase.getDefaultAccountKey(), accounts
            ),
            defaultAccountOptions = DefaultAccountOption.buildOptions(accounts)
        )
    }

    /**
     * 更新是否显示功能持仓开关
     */
    fun updateShowFunctionPosition(show: Boolean) {
        accountSettingsUseCase.setShowTradeLock(show)
        // 同步更新 StateFlow
        mutableShowFunctionPosition.value = show
    }

    /**
     * 更新是否显示交易锁按钮
     */
    fun updateShowTradeLock(show: Boolean) {
        accountSettingsUseCase.setShowFunctionPosition(show)
        // 同步更新 StateFlow
        mutableShowTradeLock.value = show
    }

    /**
     * Searches getVisibleAccounts rather than getAllAccounts, so hidden accounts are skipped. It
     * returns the first match in that list's order, or null if no visible account has the type,
     * and reads the use case directly rather than the flows.
     */
    fun getFirstAccountByType(accountType: AccountType): AccountItem? {
        return getAccountListUseCase.getVisibleAccounts().find { it.accountType == accountType }
    }

    /**
     * 更新账户排序
     */
    fun updateAccountOrder(accountKeys: List<String>) {
        // The write must come before refreshAccountList, because the refresh reads the accounts
        // and the default key back from the use cases.
        accountSettingsUseCase.updateAccountOrder(accountKeys)
        // 同步更新 StateFlow
        refreshAccountList()
    }


    /**
     * 更新账户显示状态
     */
    fun updateAccountVisibility(accountKey: String, isVisible: Boolean) {
        accountSettingsUseCase.updateAccountVisibility(accountKey, isVisible)
        // 同步更新 StateFlow
        refreshAccountList()
    }

    /**
     * 更新默认开户或账户
     */
    fun updateDefaultAccount(accountKey: String) {
        accountSettingsUseCase.updateDefaultAccount(accountKey)
        // 同步更新 StateFlow
        refreshAccountList()
    }

    /**
     * The flow is set directly from the argument, with no reload from the use case.
     */
    fun updateSwitchMode(mode: SwitchMode) {
        accountSettingsUseCase.updateSwitchMode(mode)
        // 同步更新 StateFlow
        mutableSwitchMode.value = mode
    }

}
