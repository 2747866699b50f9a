/*
 * Loads crypto account home data and spreads it to shared streams. Each loadData call cancels the
 * previous job, asks the currency helper for the target currency, fetches through the use case on
 * the IO dispatcher, then writes the asset, the positions and both position counts into the
 * dispatcher and reports success or failure. Loads never set the UI model directly: a collector
 * started in init rebuilds it whenever the dispatcher's asset stream holds a non-null value. A
 * second collector forwards zero-position preference changes, and switchCurrency stages a currency
 * code and forces a reload.
 */
package com.hs.kmp.trade.account.crypto.presentation

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.common.PendingCurrencySwitchHelper
import com.hs.kmp.trade.account.crypto.domain.usecase.CryptoAccountDataUseCase
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoAccountInfoUiModel
import com.hs.kmp.trade.account.crypto.presentation.uimodel.toAccountInfoUiModel
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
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

// 加密货币账户信息页表现层
class CryptoAccountInfoPresenter(
    private val viewModelScope: CoroutineScope,
    private val useCase: CryptoAccountDataUseCase,
    private val dispatcher: CryptoDataDispatcher,
    private val accountInfoRepository: AccountInfoRepository,
    private val cacheAndPrefRepository: CacheAndPrefRepository,
    private val currencyManager: AccountCurrencyManager
) {

    /**
     * Holds only the latest load, so a new call can cancel it.
     */
    private var loadJob: Job? = null
    private val pendingCurrencySwitchHelper = PendingCurrencySwitchHelper(currencyManager)

    // 账户信息内部状态流，用于UI绑定
    private val _accountInfoUiFlow = MutableStateFlow(createInitialUiModel())

    // 加密货币账户信息UI状态流，供UI层观察
    val accountInfoUiFlow: StateFlow<CryptoAccountInfoUiModel> =
        _accountInfoUiFlow.asStateFlow()

    // 刷新完成状态流，用于通知UI刷新结果
    private val _requestState = MutableSharedFlow<Boolean?>()
    /**
     * Emits true after a successful load and null after a failed one; with no replay, a value
     * emitted while nothing collects is dropped.
     */
    val requestState: SharedFlow<Boolean?> = _requestState.asSharedFlow()

    /**
     * Runs during property initialization, so the first UI model already carries the account ID,
     * or an empty one when the repository returns null.
     */
    private fun createInitialUiModel(): CryptoAccountInfoUiModel {
        return CryptoAccountInfoUiModel(accountId = getAccountId())
    }

    /**
     * Comes after the flow properties, so they exist before the collectors start.
     */
    init {
        // 初始化时启动数据订阅
        observeData()
    }

    // 订阅外部数据源的数据变化
    private fun observeData() {
        viewModelScope.launch {
            // 监听资产数据变化并转换为UI模型
            dispatcher.assetFlow.collect { asset ->
                asset?.let {
                    // Null assets are skipped, which leaves the previous UI model in place.
                    _accountInfoUiFlow.value = asset.toAccountInfoUiModel()
                }
            }
        }
        viewModelScope.launch {
            cacheAndPrefRepository.observeShowZeroPositionChange().collect { isShown ->
                // 根据零持仓显示设置更新持仓数量
                dispatcher.updatePositionCount(isShown)
            }
        }
    }

    // 获取加密货币账户ID
    fun getAccountId() =
        accountInfoRepository.getAccountId(ExchangeType.CRYPTO_HBL) ?: ""

    fun getCurrentCurrency(): String {
        return currencyManager.currentCurrency.code
    }

    // 加载加密货币账户数据
    fun loadData(forceRefresh: Boolean) {
        // 取消之前的加载作业
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val targetCurrencyType = pendingCurrencySwitchHelper.requestCurrencyCode()

            // 获取账户ID
            val fundAccount = getAccountId()

            // 调用用例获取数据
            val result = useCase.getCryptoHomePageData(
                fundAccount = fundAccount,
                forceRefresh = forceRefresh,
                enableServiceDegrade = false,
                targetCurrencyType = targetCurrencyType,
            )
            if (result.isSuccess()) {
                val successData = (result as Result.Success).value

                // A null asset keeps the previous asset, while the positions and both counts are
                // always overwritten.
                successData.asset?.let {
                    // 更新资产数据
                    dispatcher.assetFlow.value = it
                }
                // 更新持仓数据
                dispatcher.positionsFlow.value = successData.positions
                // 更新持仓数量
                dispatcher.positionCountWithZeroFlow.value = successData.positionCountWithZero
                dispatcher.positionCountWithoutZeroFlow.value = successData.positionCountWithoutZero
                // Runs after both counts are written and passes the stored preference, the same
                // call the preference collector makes on a change.
                dispatcher.updatePositionCount(cacheAndPrefRepository.isShowZeroPositionVisible())

                // Reached only on success, so a failed load never commits the requested currency.
                pendingCurrencySwitchHelper.commitIfMatches(targetCurrencyType)

                dispatcher.emitSuccess()

                _requestState.emit(true)

            } else {
                dispatcher.emitFailure()
                _requestState.emit(null)
            }
        }
    }

    fun switchCurrency(currencyCode: String) {
        // If staging returns false, no reload is started.
        if (!pendingCurrencySwitchHelper.stage(currencyCode)) {
            return
        }
        loadData(forceRefresh = true)
    }

}
