/*
 * Keeps the visible trade accounts and the selected account as state flows for a UI. At
 * construction it reads the visible accounts and current setting values synchronously and picks a
 * starting account. It then subscribes in the given scope to settings flows and a login
 * preference, so switch mode, account order, hidden accounts and the trade-lock flag keep the UI
 * state current. Each reload re-finds the selection by key, falling back to the default account
 * and then to the first entry. fetchAccountAssetValues adds currency and net asset figures from an
 * account overview to the listed items, and selectAccount changes and saves the selection.
 */
package com.hs.kmp.trade.account.accountcontainer

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.formatAmount
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.trade.account.accountoverview.domain.usecase.GetAccountOverviewUseCase
import com.hs.kmp.trade.account.accountsettings.domain.usecase.AccountSettingsUseCase
import com.hs.kmp.trade.account.accountsettings.domain.usecase.GetAccountListUseCase
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 账户容器 Presenter。
 */
class AccountContainerPresenter(
    private val scope: CoroutineScope,
    private val getAccountListUseCase: GetAccountListUseCase,
    private val accountSettingsUseCase: AccountSettingsUseCase,
    private val getAccountOverviewUseCase: GetAccountOverviewUseCase
) {

    /**
     * Must be declared before selectedItem and both state flows, since their initializers read it;
     * the constructor properties are already set at this point.
     */
    private val visibleAccountItems = loadVisibleAccounts()
    /**
     * With a null key the first lookup matches only an item whose key is null, so the start is
     * normally the default account or the first visible one.
     */
    private val selectedItem = visibleAccountItems.findAccountOrDefault(null)

    /**
     * Starting values are the current values of the settings flows; observeSettingsChanges keeps
     * them in sync afterwards.
     */
    private val mutableUiStateFlow = MutableStateFlow(
        AccountContainerUIState(
            switchMode = accountSettingsUseCase.getSwitchModeFlow().value,
            visibleAccounts = visibleAccountItems,
            tradeLockVisible = accountSettingsUseCase.getShowTradeLockFlow().value
                    && TransLoginPreferenceManager.isTabUnlock
        )
    )

    val uiState: StateFlow<AccountContainerUIState> = mutableUiStateFlow.asStateFlow()

    private val mutableCurrentAccountFlow = MutableStateFlow(selectedItem)
    val currentAccount: StateFlow<AccountContainerItemUiModel> = mutableCurrentAccountFlow.asStateFlow()

    /**
     * Runs after every property initializer above, so the collectors only write to flows that
     * already exist.
     */
    init {
        observeSettingsChanges()
    }

    private fun loadVisibleAccounts(): List<AccountContainerItemUiModel> =
        getAccountListUseCase.getVisibleAccounts().map { it.toUiModel() }

    private fun observeSettingsChanges() {
        accountSettingsUseCase.getSwitchModeFlow().onEach { mode ->
            mutableUiStateFlow.value = mutableUiStateFlow.value.copy(switchMode = mode)
        }.launchIn(scope)

        accountSettingsUseCase.getAccountOrderFlow().onEach { reloadAccounts() }.launchIn(scope)
        accountSettingsUseCase.getHiddenAccountsFlow().onEach { reloadAccounts() }.launchIn(scope)

        accountSettingsUseCase.getShowTradeLockFlow().onEach { showTradeLock ->
            updateShowTradeLock(showTradeLock)
        }.launchIn(scope)

        // isTabUnlock is not itself a flow, so the trade-lock flag is recomputed whenever this
        // preference changes; the new preference value is ignored.
        TransLoginPreferenceManager.observePreference("68", scope) { _ ->
            updateShowTradeLock()
        }
    }

    /**
     * The lock shows only when both the setting and isTabUnlock are true; the default argument
     * lets the preference callback reuse the setting's current value.
     */
    private fun updateShowTradeLock(showTradeLock: Boolean = accountSettingsUseCase.getShowTradeLockFlow().value) {
        mutableUiStateFlow.value = mutableUiStateFlow.value.copy(
            tradeLockVisible = showTradeLock && TransLoginPreferenceManager.isTabUnlock
        )
    }

    /**
     * The selection keeps its key if that account is still visible; for example, hiding the
     * selected account moves the selection to the default account or the first visible one.
     */
    private fun reloadAccounts() {
        val accounts = loadVisibleAccounts()
        mutableUiStateFlow.value = mutableUiStateFlow.value.copy(visibleAccounts = accounts)
        val current = mutableCurrentAccountFlow.value
        mutableCurrentAccountFlow.value = accounts.findAccountOrDefault(current.accountKey)
    }

    // Falls back to the default account, then to the first visible one.
    private fun List<AccountContainerItemUiModel>.findAccountOrDefault(currentAccountKey: String?): AccountContainerItemUiModel {
        this.find { it.accountKey == currentAccountKey }?.let {
            return it
        }
        val accountKey = getAccountListUseCase.getDefaultAccount().accountKey
        // If the list is empty, the default account itself is converted and returned, so a result
        // is always produced.
        return this.find { it.accountKey == accountKey } ?: firstOrNull()
        ?: getAccountListUseCase.getDefaultAccount().toUiModel()
    }

    fun fetchAccountAssetValues() {
        // Reloads first so the figures are laid over the latest list; on a failed result the state
        // is left as it is.
        scope.launch(Dispatchers.IO) {
            reloadAccounts()
            val result = getAccountOverviewUseCase(
                isUniformCurrency = false,
                forceRefresh = true,
                needBasicInfo = true
            )
            if (result.isSuccess()) {
                val overview = (result as Result.Success).value
                val uiModel = mutableUiStateFlow.value.visibleAccounts
                val accounts = uiModel.map { accountItem ->
                    return@map if (accountItem.isPlaceholder) {
                        accountItem.copy(
                            currency = overview.targetCurrencyType.formatAmount(),
                            netAssetValue = overview.totalAssetsValue
                                .formatRoundedSeparated()
                                .formatAmount()
                        )
                    } else {
                        overview.accountCards?.firstOrNull {
                            it.base.accountNo == accountItem.accountNo
                        }?.let {
                            accountItem.copy(
                                currency = it.base.currency.formatAmount(),
                                netAssetValue = it.base.netAssetValue
                                    .formatRoundedSeparated()
                                    .formatAmount()
                            )
                        } ?: accountItem
                    }
                }
                mutableUiStateFlow.value = mutableUiStateFlow.value.copy(visibleAccounts = accounts)
            }
        }
    }

    fun getCurrentIndex(): Int {
        val idx = mutableUiStateFlow.value.visibleAccounts.indexOfFirst {
            it.accountKey == mutableCurrentAccountFlow.value.accountKey
        }
        // Falls back to 0 when the current account is not in the list, which includes an empty
        // list.
        return if (idx >= 0) idx else 0
    }

    /**
     * Gives -1 when no visible account has the key parsed from the tag.
     */
    fun getPositionByTag(tag: String): Int {
        val accountKey = TradeContainerTags.parseAccountKey(tag)
        return mutableUiStateFlow.value.visibleAccounts.indexOfFirst {
            it.accountKey == accountKey
        }
    }

    // === Interaction ===
    fun selectAccount(position: Int) {
        val accounts = mutableUiStateFlow.value.visibleAccounts
        // A position outside the list is ignored, leaving both the selection and the saved key
        // unchanged.
        if (position !in accounts.indices) return
        val account = accounts[position]
        mutableCurrentAccountFlow.value = account
        accountSettingsUseCase.saveLastAccountKey(account.accountKey)
    }
}
