/*
 * Polls the account home page every three seconds for the current exchange type and currency, and
 * writes each result into the SecurityDataDispatcher flows. All the public entry points share one
 * refreshJob: each one either restarts it or cancels it, and a restart waits for the previous job
 * to finish before polling again. currentExchangeType is read fresh on every tick. A staged
 * currency is committed only after a request using it succeeds. Margin status is first seeded from
 * local storage and later re-queried after a forced first request.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.util.toExchangeType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.common.AccountBookRateRefresher
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.common.PendingCurrencySwitchHelper
import com.hs.kmp.trade.account.marginstatus.domain.usecase.GetLocalMarginAccountStatusUseCase
import com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginAccountStatusUseCase
import com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginUpgradePermissionUseCase
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAssetAndPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.SecurityAccountAssetUseCase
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
 * 资产页面 Presenter：管理资产数据定时刷新、汇率刷新、保证金账户状态、显示"零持仓"设置。
 */
class SecurityAssetPresenter(
    private val viewModelScope: CoroutineScope,
    private val dataUseCase: SecurityAccountAssetUseCase,
    private val dispatcher: SecurityDataDispatcher,
    private val accountInfoRepo: AccountInfoRepository,
    private val cacheAndPrefRepository: CacheAndPrefRepository,
    private val queryMarginAccountStatusUseCase: QueryMarginAccountStatusUseCase,
    private val getLocalMarginAccountStatusUseCase: GetLocalMarginAccountStatusUseCase,
    private val queryMarginUpgradePermissionUseCase: QueryMarginUpgradePermissionUseCase,
    private val currencyManager: AccountCurrencyManager,
) {
    /**
     * Outer polling job; each start replaces it, and stopRefreshTimer cancels and clears it.
     */
    private var refreshJob: Job? = null
    private var hasLoaded = false

    /** 暂存待切换的目标币种，请求成功后才提交。 */
    private val pendingCurrencySwitchHelper = PendingCurrencySwitchHelper(currencyManager)

    /**
     * Starts as the HK code and may be changed between ticks, so requests use whichever value is
     * current when each tick begins.
     */
    private var currentExchangeType: String = ExchangeType.HK.code

    /** 当前币种字符串（来自 [currencyManager]）。 */
    val currentCurrency: String
        get() = currencyManager.currentCurrency.code

    init {
        // Sets the margin flag from local status straight away, so observers have a value before
        // any network query runs.
        dispatcher.isMarginAccountFlow.value =
            getLocalMarginAccountStatusUseCase().isMarginAccount
        viewModelScope.launch {
            // Collects for as long as viewModelScope lives; each emitted preference value
            // recomputes the visible position counts.
            cacheAndPrefRepository.observeShowZeroPositionChange().collect {
                dispatcher.updatePositionCounts(it)
            }
        }
    }

    // ========== 内部请求 ==========

    private fun updateExchangeFlow(
        data: SecurityAssetAndPosition,
        exchangeType: String,
    ) {
        // Only the flow for the requested market is overwritten, and the other markets keep their
        // earlier values; a code matching none of the five branches updates no market flow.
        when (exchangeType) {
            ExchangeType.HK.code -> dispatcher.hkStockFlow.value = data.hkMarket
            ExchangeType.US.code -> dispatcher.usStockFlow.value = data.usMarket
            ExchangeType.A.code -> dispatcher.aShareStockFlow.value = data.aShareMarket
            ExchangeType.FUND.code -> dispatcher.fundFlow.value = data.fundMarket
            ExchangeType.BOND.code -> dispatcher.bondFlow.value = data.bondMarket
        }
    }

    private fun applyAssetData(
        data: SecurityAssetAndPosition,
        exchangeType: String,
    ) {
        hasLoaded = true
        // Null fields in a response leave the earlier flow values in place rather than clearing
        // them.
        data.asset?.let { dispatcher.assetFlow.value = it }
        data.riskControlData?.let { dispatcher.riskControlFlow.value = it }
        updateExchangeFlow(data, exchangeType)
        data.positionCountsWithZero?.let {
            dispatcher.positionCountsWithZeroFlow.value = it
        }
        data.positionCountsWithoutZero?.let {
            dispatcher.positionCountsWithoutZeroFlow.value = it
        }
        // Runs after both count flows are set, so the visible count follows the current show-zero
        // preference.
        dispatcher.updatePositionCounts(cacheAndPrefRepository.isShowZeroPositionVisible())
        dispatcher.resetRequestState()
    }

    /**
     * Reads currentExchangeType at call time rather than the exchangeType passed to the fetch;
     * when there is no account id, an empty string is sent.
     */
    private fun currentAccountId(): String =
        accountInfoRepo.getAccountId(exchangeType = currentExchangeType.toExchangeType()).orEmpty()

    /**
     * 查询保证金账户状态及升级权限
     */
    private fun refreshMarginStatus() {
        // Runs outside refreshJob, so stopping the timer does not cancel it.
        viewModelScope.launch(Dispatchers.IO) {
            var status = queryMarginAccountStatusUseCase()
            dispatcher.isMarginAccountFlow.value = status.isMarginAccount
            // Upgrade is reported as allowed whenever the permission query returns anything
            // non-null.
            dispatcher.canUpgradeMarginAccountFlow.value =
                queryMarginUpgradePermissionUseCase.invoke() != null
        }
    }

    private suspend fun fetchAccountHomePage(
        exchangeType: String,
        isNeedBasicInfo: Boolean,
        forceRefresh: Boolean,
        enableServiceDegrade: Boolean,
        targetCurrencyCode: String,
    ): Result<SecurityAssetAndPosition, HsNetworkException> {
        return dataUseCase.getAccountHomePageData(
            fundAccount = currentAccountId(),
            exchangeType = exchangeType,
            isNeedBasicInfo = isNeedBasicInfo,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade,
            targetMoneyType = targetCurrencyCode,
        )
    }

    private fun startAssetTimer(
        enableServiceDegrade: Boolean,
        forceRefreshOnStart: Boolean = true
    ) {
        val previousJob = refreshJob
        // The new job cancels and joins the previous one itself, so the caller never blocks and
        // two polling loops never request at once.
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            previousJob?.cancelAndJoin()
            var tempEnableServiceDegrade = enableServiceDegrade
            var tempForceRefresh = forceRefreshOnStart
            var requestQuoteSuccess = false
            // This is a child of refreshJob, so cancelling refreshJob also ends this loop.
            launch {
                while (isActive) {
                    AccountBookRateRefresher.refresh()
                    // 强制刷新或上次行情请求未成功时需要基础信息
                    val isNeedBasicInfo = tempForceRefresh || !requestQuoteSuccess
                    val exchangeType = currentExchangeType
                    // The currency is taken again on every tick, so a staged switch is retried
                    // each tick until a request with it succeeds.
                    val targetCurrencyCode = pendingCurrencySwitchHelper.requestCurrencyCode()
                    HSKLog.d(LOG_TAG," requestCurrencyCode: $targetCurrencyCode")
                    dispatcher.emitRequestLoading(exchangeType)
                    var result = fetchAccountHomePage(
                        exchangeType,
                        isNeedBasicInfo,
                        tempForceRefresh,
                        tempEnableServiceDegrade,
                        targetCurrencyCode,
                    )
                    if (result.isSuccess()) {
                        // Committing only on success means a failed request leaves the currency
                        // manager unchanged.
                        pendingCurrencySwitchHelper.commitIfMatches(targetCurrencyCode)
                        HSKLog.d(LOG_TAG,"请求成功，切换币种: $targetCurrencyCode")
                        applyAssetData((result as Result.Success).value, exchangeType)
                    } else {
                        HSKLog.d(LOG_TAG,"请求失败: $exchangeType")
                        dispatcher.emitRequestFailure(exchangeType)
                    }
                    // Margin status is queried only after the first tick of a forced start.
                    tempForceRefresh.takeIf { it }?.let {
                        refreshMarginStatus()
                    }
                    // From the second tick on, both forced refresh and service degrade are off, so
                    // only the first request uses them.
                    tempForceRefresh = false
                    tempEnableServiceDegrade = false
                    requestQuoteSuccess = result.getOrNull()?.requestQuoteSuccess == true
                    // The period is three seconds plus the request time, and cancellation during
                    // this wait ends the loop.
                    delay(3000L)
                }
            }
        }
    }

    // ========== 对外入口 ==========

    /**
     * 发起资产请求并开始定时刷新。
     */
    fun startRefreshTimer(
        enableServiceDegrade: Boolean = false,
    ) {
        startAssetTimer(enableServiceDegrade = enableServiceDegrade)
        HSKLog.d(LOG_TAG,"startRefreshTimer")
    }

    /**
     * 切换币种，币种有变化时重新开始定时刷新。
     */
    fun switchCurrency(currency: String) {
        // stage reports whether the currency differs; if it does not, the timer is not restarted.
        val isChanged = pendingCurrencySwitchHelper.stage(currency)
        if (!isChanged) return
        // The restart uses the defaults: forced refresh on and service degrade off.
        startRefreshTimer()
    }

    /**
     * 切换交易所标签页，重新开始定时刷新。
     */
    fun switchExchangeType(exchangeType: String) {
        // 如果市场没变，不重复刷新
        if (currentExchangeType == exchangeType) return
        // The value is set before the restart so the new loop's first tick uses the new market.
        currentExchangeType = exchangeType
        HSKLog.d(LOG_TAG,"切换市场 startRefreshTimer")
        startRefreshTimer()
    }

    /**
     * 停止资产定时刷新。
     */
    fun stopRefreshTimer() {
        // Cancels without waiting; because the field is cleared, a later start has no previous job
        // to join.
        refreshJob?.cancel()
        refreshJob = null
        HSKLog.d(LOG_TAG,"stopRefreshTimer")
    }

    /**
     * 仅更新当前交易所类型，不触发刷新。
     */
    fun updateExchangeTypeSilently(exchangeType: String) {
        // If a timer is running, the next tick picks up this value without a restart.
        currentExchangeType = exchangeType
        HSKLog.d(LOG_TAG,"切换市场但不刷新: $exchangeType")
    }

    companion object {
        private const val LOG_TAG = "SecurityAssetPresenter"
    }
}
