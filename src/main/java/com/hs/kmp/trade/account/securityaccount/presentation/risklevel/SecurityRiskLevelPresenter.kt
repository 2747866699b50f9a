/*
 * Loads the HK securities account's risk data for the current display currency on the IO
 * dispatcher and publishes it through state flows. After a successful risk request, and only when
 * the lazily read preference flag is on, it fetches the pre-close stock quantity list. That second
 * request passes the raw originalMarginCall from the same risk result. Each load ends by emitting
 * whether the risk request succeeded.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.risklevel

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase.StockPreCloseQuantityUseCase
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase.StockRiskLevelUseCase
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel.SecurityRiskLevelUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel.StockPreCloseQuantityUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel.toRiskLevelUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel.toRiskPreCloseUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 证券账户风险数据 Presenter
 */
class SecurityRiskLevelPresenter(
    private val viewModelScope: CoroutineScope,
    private val riskControlDataUseCase: StockRiskLevelUseCase,
    private val preCloseStockQuantityUseCase: StockPreCloseQuantityUseCase,
    private val currencyManager: AccountCurrencyManager,
    private val cacheAndPrefRepository: CacheAndPrefRepository,
    private val accountInfoRepo: AccountInfoRepository
) {
    // 当前显示的货币代码
    val currentCurrencyCode: String
        get() = currencyManager.currentCurrency.code

    // 证券账户风险数据状态
    private val _riskLevelUiState = MutableStateFlow(SecurityRiskLevelUiModel())
    /**
     * Starts as a default model and keeps its last successful value when a later risk request
     * fails.
     */
    val riskLevelUiFlow: StateFlow<SecurityRiskLevelUiModel> = _riskLevelUiState.asStateFlow()

    // 预清仓股票数量
    private val _preCloseStockQuantityState = MutableStateFlow<List<StockPreCloseQuantityUiModel>>(emptyList())
    /**
     * Stays empty until a pre-close fetch runs. It is left unchanged when the flag is off or the
     * risk request fails.
     */
    val preCloseStockQuantityUiFlow: StateFlow<List<StockPreCloseQuantityUiModel>> = _preCloseStockQuantityState.asStateFlow()

    // 网络请求状态
    private val _requestState = MutableSharedFlow<Boolean>()
    /**
     * No replay is configured, so a result emitted while nothing is collecting is not delivered to
     * later collectors.
     */
    val requestState: SharedFlow<Boolean> = _requestState.asSharedFlow()

    /**
     * 加载风险数据
     * 包括证券账户风险数据和预清仓股票数量
     */
    fun loadRiskLevelData() {
        // Both requests run in one coroutine, so the pre-close request starts only after the risk
        // data has arrived and been mapped.
        viewModelScope.launch(Dispatchers.IO) {
            // The currency is read once so both requests use the same code even if the current
            // currency changes during the load.
            val currencyCode = currencyManager.currentCurrency.code
            val accountId = accountInfoRepo.getAccountId(ExchangeType.HK) ?: ""
            // 获取证券账户风险数据
            val result = riskControlDataUseCase.getRiskControlData(
                accountId,
                currencyCode
            )
            // isSuccess is checked first so the cast to Result.Success below holds.
            if (result.isSuccess) {
                val stcokRiskLevelData = (result as Result.Success).value
                _riskLevelUiState.value = stcokRiskLevelData.toRiskLevelUiModel()

                // 在风险数据获取成功后获取预清仓股票数量
                if (isCacheEnabled()) {
                    // Passes the unformatted margin call value, not the grouped display string
                    // stored in the UI model.
                    val preCloseQuantityResult = preCloseStockQuantityUseCase.getPreCloseStockQuantityList(
                        currencyCode,
                        stcokRiskLevelData.originalMarginCall,
                    )
                    if (preCloseQuantityResult.isSuccess) {
                        val list = (preCloseQuantityResult as Result.Success).value
                        _preCloseStockQuantityState.value = list.map { it.toRiskPreCloseUiModel() }
                    } else {
                        // A failed fetch clears the list so rows from an earlier load are not
                        // shown.
                        _preCloseStockQuantityState.value = emptyList()
                    }
                }
            }
            // Emitted after the state updates, so a collector seeing true already has the new risk
            // state. A pre-close failure does not change this value.
            _requestState.emit(result.isSuccess)
        }
    }

    /**
     * Reads the position summary visibility preference on every call, unlike isCacheEnabled.
     */
    fun isCacheValid(): Boolean {
        return cacheAndPrefRepository.isPositionSummaryVisible()
    }


    /**
     * The preference is read on first access and then fixed for this presenter's lifetime, so
     * later preference changes are not seen.
     */
    private val cacheEnabled by lazy {
        cacheAndPrefRepository.isDisplaySubMarketAssetValueChecked()
    }

    fun isCacheEnabled(): Boolean = cacheEnabled
}
