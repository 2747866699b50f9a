/*
 * Polls crypto home-page data in a loop and pushes the results into the dispatcher's flows.
 * Calling start, or a switchCurrency whose staging succeeds, replaces the timer, and the new
 * coroutine waits for the previous one to finish before it loops. Each pass refreshes rates, emits
 * loading and asks the currency helper for a code. It then fetches data for the account id. On
 * success it commits the currency and writes asset, positions and counts before emitting success;
 * otherwise it emits failure. A separate collector started at construction recomputes the position
 * count whenever the show-zero-position preference changes.
 */
package com.hs.kmp.trade.account.crypto.presentation

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.AccountBookRateRefresher
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.common.PendingCurrencySwitchHelper
import com.hs.kmp.trade.account.crypto.domain.usecase.CryptoAccountDataUseCase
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
 * 资产轮询调度器：3s 定时器
 *
 * 职责：
 *   · 通过 UseCase 拉取数据，写入 Dispatcher 的 Flow
 *   · 管理 serviceDegraded 标记
 *
 * 本位币切换由 [PendingCurrencySwitchHelper] 统一管理：
 *   1. switchCurrency(code) 暂存
 *   2. start() 的 Success 自动提升
 */
class CryptoAssetPresenter(
    private val coroutineScope: CoroutineScope,
    private val dataUseCase: CryptoAccountDataUseCase,
    private val dispatcher: CryptoDataDispatcher,
    private val accountInfoRepository: AccountInfoRepository,
    private val cacheAndPrefRepository: CacheAndPrefRepository,
    private val currencyManager: AccountCurrencyManager,
) {
    companion object

    /** 定时器任务句柄 */
    private var timerJob: Job? = null

    /** 服务降级标记，拉取成功后置为 true */
    var serviceDegraded: Boolean = false

    private val currencySwitchHelper = PendingCurrencySwitchHelper(currencyManager)

    init {
        coroutineScope.launch {
            cacheAndPrefRepository.observeShowZeroPositionChange().collect { showZeroPosition ->
                dispatcher.updatePositionCount(showZeroPosition)
            }
        }
    }

    /**
     * The old job is kept in a local before timerJob is replaced, so the new coroutine can still
     * cancel and join it.
     */
    private fun startAssetTimer(enableServiceDegrade: Boolean) {
        val previousJob = timerJob
        timerJob = coroutineScope.launch(Dispatchers.IO) {
            // Joining before the loop starts keeps the old loop from writing to the dispatcher
            // after the new one begins.
            previousJob?.cancelAndJoin()

            // Only the first fetch of each loop forces a refresh and uses the caller's degrade
            // flag. For example, start(true) sends true, true on the first request and false,
            // false on every later one.
            var tempForceRefresh = true
            var tempEnableServiceDegrade = enableServiceDegrade

            // The loop runs as a child of timerJob, so cancelling timerJob also stops it, and
            // delay lets that cancellation take effect between passes.
            launch {
                while (isActive) {
                    AccountBookRateRefresher.refresh()
                    dispatcher.emitLoading()

                    val targetCurrency = currencySwitchHelper.requestCurrencyCode()

                    // A missing account id is sent as an empty string rather than skipping the
                    // request.
                    val exchangeAccountId = accountInfoRepository.getAccountId(ExchangeType.CRYPTO_HBL)

                    val result = dataUseCase.getCryptoHomePageData(
                        fundAccount = exchangeAccountId ?: "",
                        forceRefresh = tempForceRefresh,
                        enableServiceDegrade = tempEnableServiceDegrade,
                        targetCurrencyType = targetCurrency,
                    )
                    tempForceRefresh = false
                    tempEnableServiceDegrade = false

                    if (result.isSuccess()) {
                        // Passes the code this request actually used, which ties the commit to the
                        // currency the returned data was fetched in.
                        currencySwitchHelper.commitIfMatches(targetCurrency)
                        serviceDegraded = true
                        val data = (result as Result.Success).value
                        // A null asset keeps the previously published asset, while positions and
                        // both counts are always overwritten.
                        data.asset?.let { dispatcher.assetFlow.value = it }
                        dispatcher.positionsFlow.value = data.positions
                        dispatcher.positionCountWithZeroFlow.value = data.positionCountWithZero
                        dispatcher.positionCountWithoutZeroFlow.value = data.positionCountWithoutZero
                        // Reads the preference again so the displayed count is chosen from the
                        // counts just written.
                        dispatcher.updatePositionCount(cacheAndPrefRepository.isShowZeroPositionVisible())
                        dispatcher.emitSuccess(isNoData = data.positions.isEmpty())
                    } else {
                        dispatcher.emitFailure()
                    }

                    delay(3000)
                }
            }
        }
    }

    fun start(enableServiceDegrade: Boolean = false) {
        startAssetTimer(enableServiceDegrade)
    }

    fun cancelAssetTimer() {
        // Cancels without joining, and clearing the handle means the next start has no previous
        // job to wait for.
        timerJob?.cancel()
        timerJob = null
    }

    /** 当前账本本位币代码 */
    fun getCurrentCurrency(): String = currencyManager.currentCurrency.code

    /** 暂存本位币切换请求。实际生效在收到 Success 时 */
    fun switchCurrency(currencyCode: String) {
        // Nothing restarts when staging returns false. Otherwise the loop restarts at once with
        // default flags, so the new currency is requested without waiting out the current 3s
        // delay.
        if (!currencySwitchHelper.stage(currencyCode)) return
        start()
    }
}
