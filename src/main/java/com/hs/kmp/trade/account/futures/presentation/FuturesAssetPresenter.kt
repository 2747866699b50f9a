/*
 * Runs a repeating fetch of futures home page data and publishes each result into the shared
 * dispatcher flows. refreshAsset and switchCurrency restart the loop through startAssetTimer, and
 * stopAssetTimer cancels it. Each cycle refreshes book rates, emits loading, fetches with the
 * staged currency, writes the asset, positions and counts or emits an error, then waits 3000 ms.
 */
package com.hs.kmp.trade.account.futures.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.AccountBookRateRefresher
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.common.PendingCurrencySwitchHelper
import com.hs.kmp.trade.account.futures.domain.usecase.FuturesAccountDataUseCase
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 合约资产 Presenter
 *
 * 管理合约资产数据的轮询刷新，
 * 通过 [FuturesDataDispatcher] 分发数据给 UI 层。
 *
 * @param viewModelScope 协程作用域
 * @param dataUseCase 数据获取用例
 * @param dispatcher 共享的数据分发器
 * @param accountInfoRepo 账户信息仓库
 * @param currencyManager 货币管理器
 */
class FuturesAssetPresenter(
    private val viewModelScope: CoroutineScope,
    private val dataUseCase: FuturesAccountDataUseCase,
    private val dispatcher: FuturesDataDispatcher,
    private val accountInfoRepo: AccountInfoRepository,
    private val cacheAndPrefRepository: CacheAndPrefRepository,
    private val currencyManager: AccountCurrencyManager
) {

    /**
     * Outer job of the running loop, replaced on each start and null after stopAssetTimer.
     */
    private var timerJob: Job? = null

    /** 资产数据是否已成功加载 */
    var assetLoaded = false

    /**
     * Example: refreshAsset(true) sends force refresh and degrade as true on the first request,
     * and later cycles send both as false.
     */
    private fun startAssetTimer(enableServiceDegrade : Boolean) {
        val previousJob = timerJob
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            // Cancelling and awaiting the old loop inside the new job stops the two loops from
            // writing dispatcher flows at the same time.
            previousJob?.cancelAndJoin()
            // 首次请求强制刷新，并按参数决定是否允许服务降级；之后均复位
            var tempEnableServiceDegrade = enableServiceDegrade
            var tempForceRefresh = true
            launch {
                while (isActive) {
                    AccountBookRateRefresher.refresh()
                    dispatcher.emitLoading()
                    val requestCur = pendingSwitchHelper.requestCurrencyCode()
                    val accountId = accountInfoRepo.getAccountId(ExchangeType.FUTURE) ?: ""
                    val result = dataUseCase.getFuturesHomePageData(accountId, tempForceRefresh, tempEnableServiceDegrade, requestCur)
                    // Both flags reset after the first call whatever its outcome, so a failure
                    // does not repeat the forced refresh.
                    tempForceRefresh = false
                    tempEnableServiceDegrade = false

                    when (result) {
                        is Result.Success -> {
                            // Passes the code this request used, read before the fetch, to the
                            // helper's commit check.
                            pendingSwitchHelper.commitIfMatches(requestCur)
                            assetLoaded = true
                            val homePageData = result.value
                            // A null asset leaves the previous asset in the flow.
                            homePageData.asset?.let { dispatcher.assetFlow.value = it }
                            dispatcher.positionsFlow.value = homePageData.positions
                            dispatcher.positionCountWithZeroFlow.value = homePageData.positionCountWithZero
                            dispatcher.positionCountWithoutZeroFlow.value = homePageData.positionCountWithoutZero
                            // Runs after both counts are written, so the chosen count uses this
                            // cycle's values.
                            dispatcher.updatePositionCount(cacheAndPrefRepository.isShowZeroPositionVisible())
                            dispatcher.emitResult(isNoData = homePageData.positions.isEmpty())
                        }
                        is Result.Failure -> {
                            // On failure the earlier asset, positions and assetLoaded stay
                            // unchanged.
                            dispatcher.emitError()
                        }
                    }
                    // delay is cancellable, so stopping during the wait ends the loop without
                    // sending another request.
                    delay(DEFAULT_POLL_INTERVAL)
                }
            }
        }
    }

    fun refreshAsset(enableServiceDegrade : Boolean = false) {
        startAssetTimer(enableServiceDegrade)
    }

    fun stopAssetTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    fun getCurrentCurrency(): String = currencyManager.currentCurrency.code

    private val pendingSwitchHelper = PendingCurrencySwitchHelper(currencyManager)

    fun switchCurrency(currencyCode: String) {
        // A code that stage does not accept returns early without restarting the poll.
        if (!pendingSwitchHelper.stage(currencyCode)) return
        refreshAsset()
    }

    init {
        viewModelScope.launch {
            // Recounts positions on every preference change, separately from the polling loop.
            cacheAndPrefRepository.observeShowZeroPositionChange().collect { showZero ->
                dispatcher.updatePositionCount(showZero)
            }
        }
    }

    companion object {
        /** 资产轮询间隔（毫秒） */
        private const val DEFAULT_POLL_INTERVAL = 3000L
    }
}
