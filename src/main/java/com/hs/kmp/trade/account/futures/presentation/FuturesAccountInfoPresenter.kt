/*
 * Loads futures account data into shared dispatcher flows and turns the asset into UI state. Loads
 * run on the IO dispatcher through the use case. A collector started at construction maps each new
 * asset into the UI model, and another reapplies the show-zero-position preference when it
 * changes. Currency switches are staged first and take effect only through a forced reload.
 */
package com.hs.kmp.trade.account.futures.presentation

import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.common.PendingCurrencySwitchHelper
import com.hs.kmp.trade.account.futures.domain.usecase.FuturesAccountDataUseCase
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesAccountInfoUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.toAccountInfoUiModel
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class FuturesAccountInfoPresenter(
    private val viewModelScope: CoroutineScope,
    private val useCase: FuturesAccountDataUseCase,
    private val dispatcher: FuturesDataDispatcher,
    private val accountInfoRepo: AccountInfoRepository,
    private val cacheAndPrefRepository: CacheAndPrefRepository,
    private val currencyManager: AccountCurrencyManager
) {
    private val pendingCurrencySwitchHelper = PendingCurrencySwitchHelper(currencyManager)

    // UI 状态
    private val uiStateFlow = MutableStateFlow(buildEmptyUiModel())
    /**
     * Starts as an empty model that carries only the account id, until the first asset arrives.
     */
    val accountInfoUiFlow: StateFlow<FuturesAccountInfoUiModel> = uiStateFlow.asStateFlow()
    /**
     * Emits true after a successful load and null after a failed one; with no replay or buffer,
     * values emitted while nothing collects are dropped.
     */
    private val _requestState = MutableSharedFlow<Boolean?>()
    val requestState = _requestState.asSharedFlow()

    /**
     * Holds the latest load so that a new call can cancel it.
     */
    private var currentLoadJob: Job? = null

    init {
        observeData()
    }

    /**
     * Read from the repository on each access, and an empty string when no futures account id is
     * known.
     */
    val accountId: String
        get() = accountInfoRepo.getAccountId(ExchangeType.FUTURE) ?: ""

    val currentCurrency: String
        get() = currencyManager.currentCurrency.code

    private fun buildEmptyUiModel(): FuturesAccountInfoUiModel {
        return FuturesAccountInfoUiModel(accountId = accountId)
    }

    private fun observeData() {
        viewModelScope.launch {
            dispatcher.assetFlow.collect { asset ->
                asset?.let {
                    // Null assets are skipped, so the last model stays on screen.
                    uiStateFlow.value = it.toAccountInfoUiModel()
                }
            }
        }

        viewModelScope.launch {
            // A preference change only asks the dispatcher to recompute the position count and
            // sends no new request.
            cacheAndPrefRepository.observeShowZeroPositionChange().collect { showZeroPosition ->
                dispatcher.updatePositionCount(showZeroPosition)
            }
        }
    }

    fun loadData(forceRefresh: Boolean) {
        // Cancelling first stops an older request at its next suspension point, so it cannot
        // overwrite a newer one.
        currentLoadJob?.cancel()
        currentLoadJob = viewModelScope.launch(Dispatchers.IO) {
            // The currency is read once, before the request, so the call and the later commit use
            // the same code.
            val snapshotCurrencyCode = pendingCurrencySwitchHelper.requestCurrencyCode()
            useCase.getFuturesHomePageData(accountId, forceRefresh, targetCurrencyType = snapshotCurrencyCode).let { result ->
                if (result.isSuccess()) result.get().let {
                    // A null asset keeps the previous asset, but the positions and both counts are
                    // always overwritten.
                    it.asset?.let { asset -> dispatcher.assetFlow.value = asset }
                    dispatcher.positionsFlow.value = it.positions
                    dispatcher.positionCountWithZeroFlow.value = it.positionCountWithZero
                    dispatcher.positionCountWithoutZeroFlow.value = it.positionCountWithoutZero
                    // Runs only after both counts are set.
                    dispatcher.updatePositionCount(cacheAndPrefRepository.isShowZeroPositionVisible())
                    pendingCurrencySwitchHelper.commitIfMatches(snapshotCurrencyCode)
                    dispatcher.emitResult()
                    _requestState.emit(true)
                } else {
                    dispatcher.emitError()
                    _requestState.emit(null)
                }
            }
        }
    }

    fun switchCurrency(currencyCode: String) {
        // Nothing is reloaded when the helper refuses to stage the code.
        if (!pendingCurrencySwitchHelper.stage(currencyCode)) return
        loadData(true)
    }
}
