/*
 * Loads and presents Hong Kong account info for one screen. loadData runs on the IO dispatcher in
 * the given scope: it fetches account info for the staged currency, or the current one, then
 * queries margin status and upgrade permission, and publishes a combined model to uiState.
 * requestState reports each outcome, true on success and null on failure. switchCurrency stages a
 * currency in PendingCurrencySwitchHelper and forces a reload. commitIfMatches is reached only
 * after a successful load, so a failed load leaves uiState showing the old currency.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo

import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.common.PendingCurrencySwitchHelper
import com.hs.kmp.trade.account.marginstatus.domain.usecase.GetLocalMarginAccountStatusUseCase
import com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginAccountStatusUseCase
import com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginUpgradePermissionUseCase
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.usecase.SecurityAccountInfoUseCase
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.SecurityAccountInfoUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.toAccountInfoUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SecurityAccountInfoPresenter(
    private val viewModelScope: CoroutineScope,
    private val useCase: SecurityAccountInfoUseCase,
    private val accountInfoRepo: AccountInfoRepository,
    private val queryMarginAccountStatusUseCase: QueryMarginAccountStatusUseCase,
    private val getLocalMarginAccountStatusUseCase: GetLocalMarginAccountStatusUseCase,
    private val queryMarginUpgradePermissionUseCase: QueryMarginUpgradePermissionUseCase,
    private val currencyManager: AccountCurrencyManager
) {
    /**
     * Tracks the latest load, so each loadData cancels the previous one before starting another.
     */
    private var job: Job? = null
    private val pendingCurrencySwitchHelper = PendingCurrencySwitchHelper(currencyManager)

    /**
     * Called once when the presenter is built, using the locally stored margin flag so uiState has
     * a value before any network load finishes.
     */
    private fun createInitialUiState() = SecurityAccountInfoUiModel(
        accountId = getAccountId(),
        isMarginAccount = getLocalMarginAccountStatusUseCase().isMarginAccount
    )

    private val mutableUiStateFlow: MutableStateFlow<SecurityAccountInfoUiModel> =
        MutableStateFlow(createInitialUiState())
    val uiState: StateFlow<SecurityAccountInfoUiModel> = mutableUiStateFlow.asStateFlow()

    /**
     * Has no replay, so only collectors that are active when a load finishes see its outcome.
     */
    private val mutableRequestStateFlow = MutableSharedFlow<Boolean?>()
    val requestState: SharedFlow<Boolean?> = mutableRequestStateFlow.asSharedFlow()

    fun getAccountId(): String {
        // Falls back to an empty string when the repository has no Hong Kong account id.
        return accountInfoRepo.getAccountId(ExchangeType.HK) ?: ""
    }

    fun getCurrentCurrency(): String = currencyManager.currentCurrency.code

    fun loadData(forceRefresh: Boolean) {
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            //只能加载当前选中的币种，未加载成功前先保持旧币种状态
            val currencyCode = pendingCurrencySwitchHelper.requestCurrencyCode()
            // If the requested code does not map to a CurrencyType, the current currency is loaded
            // instead.
            val currency = CurrencyType.fromCode(currencyCode) ?: currencyManager.currentCurrency
            val result = useCase.getAccountInfo(getAccountId(), forceRefresh, currency.code)
            // On failure, uiState is left unchanged and the staged currency is not committed.
            if (!result.isSuccess()) {
                mutableRequestStateFlow.emit(null)
                return@launch
            }
            val currentAccountInfo = result.get()
            val marginAccountStatus = queryMarginAccountStatusUseCase()
            val upgradePermission = queryMarginUpgradePermissionUseCase()
            // Replaces the whole model, and any non-null upgrade permission counts as allowing an
            // upgrade.
            mutableUiStateFlow.value = currentAccountInfo.toAccountInfoUiModel(
                canUpgradeMarginAccount = upgradePermission != null,
                isMarginAccount = marginAccountStatus.isMarginAccount
            )
            // Runs only after the new state is published, using the code that was actually loaded.
            pendingCurrencySwitchHelper.commitIfMatches(currency.code)
            mutableRequestStateFlow.emit(true)
        }
    }

    /**
     * 切换币种
     */
    fun switchCurrency(currency: CurrencyType) {
        // If staging is refused, no reload starts.
        if (!pendingCurrencySwitchHelper.stage(currency.code)) return

        //重新加载数据
        loadData(true)
    }

}
