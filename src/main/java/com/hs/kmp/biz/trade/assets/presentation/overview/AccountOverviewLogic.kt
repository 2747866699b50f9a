/*
 * Runs the account overview. Two timers fetch data: one gets open status, fund and bond summaries,
 * and the other gets security and futures assets and positions. A quote stream re-prices the held
 * positions, and each pass combines all categories into one formatted overview model for the
 * selected currency. The asset timer parks fetched data in the state managers' temporary slots and
 * restarts quote observation. Each quote batch takes those slots once, falling back to the last
 * published state, then recalculates positions and assets and triggers an overview calculation.
 * Nothing is fetched until startTimers runs, and while the timers run, a change in open status
 * restarts them.
 */
package com.hs.kmp.biz.trade.assets.presentation.overview

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.OpenStatusRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.OpenStatusUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.QuotesUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityCalcUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityPositionUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.fundbond.FundBondAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.futures.FuturesAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.futures.FuturesCalcUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.futures.FuturesPositionUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.overview.OverviewAssetUseCase
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.SecurityAssetStateManager
import com.hs.kmp.biz.trade.assets.presentation.fundbond.FundBondAssetStateManager
import com.hs.kmp.biz.trade.assets.presentation.futures.FuturesAssetStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesPosition
import com.hs.kmp.biz.trade.assets.domain.model.openstatus.OpenStatus
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.mountStockQuote
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Several use cases share the same asset and account repositories. When the scope is null, a fresh
 * scope on the Main dispatcher is created.
 */
fun createAccountOverviewLogic(
    viewModelScope: CoroutineScope?,
): AccountOverviewLogic {
    val scope = viewModelScope ?: CoroutineScope(Dispatchers.Main)

    val assetRepository = AssetRepositoryImpl()
    val crypto = PositionQuoteRepositoryImpl()
    val accountRepository = AccountInfoRepositoryImpl()
    val openStatusRepository = OpenStatusRepositoryImpl()
    // ExchangeRateManager is used as an object, so this is the same bookRateCalculator that
    // startAssetTimer refreshes.
    val converter = ExchangeRateManager

    return AccountOverviewLogic(
        viewModelScope = scope,
        quotesUseCase = QuotesUseCase(crypto),
        securityAssetUseCase = SecurityAssetUseCase(
            scope,
            assetRepository,
            accountRepository
        ),
        securityPositionUseCase = SecurityPositionUseCase(
            assetRepository, accountRepository, crypto
        ),
        securityCalcUseCase = SecurityCalcUseCase(
            UnifiedPowerStatusRepository(),
            converter.bookRateCalculator,
        ) {
            // Because this is a lambda, the crypto currency code is read each time the use case
            // invokes it, not fixed at construction.
            CryptocurrencyAssetManager.assetsCurrencyType.code
        },
        futuresAssetUseCase = FuturesAssetUseCase(
            assetRepository
        ),
        futuresPositionUseCase = FuturesPositionUseCase(
            assetRepository
        ),
        futuresCalcUseCase = FuturesCalcUseCase(),
        fundBondAssetUseCase = FundBondAssetUseCase(
            assetRepository
        ),
        overviewAssetUseCase = OverviewAssetUseCase(converter.bookRateCalculator),
        openStatusUseCase = OpenStatusUseCase(
            openStatusRepository,
            accountRepository
        ),
        securityManager = SecurityAssetStateManager(),
        futuresManager = FuturesAssetStateManager(),
        fundBondManager = FundBondAssetStateManager()
    )
}

class AccountOverviewLogic internal constructor(
    private val viewModelScope: CoroutineScope,
    private val quotesUseCase: QuotesUseCase,
    private val securityAssetUseCase: SecurityAssetUseCase,
    private val securityPositionUseCase: SecurityPositionUseCase,
    private val securityCalcUseCase: SecurityCalcUseCase,
    private val futuresAssetUseCase: FuturesAssetUseCase,
    private val futuresPositionUseCase: FuturesPositionUseCase,
    private val futuresCalcUseCase: FuturesCalcUseCase,
    private val fundBondAssetUseCase: FundBondAssetUseCase,
    private val overviewAssetUseCase: OverviewAssetUseCase,
    private val openStatusUseCase: OpenStatusUseCase,
    private val securityManager: SecurityAssetStateManager,
    private val futuresManager: FuturesAssetStateManager,
    private val fundBondManager: FundBondAssetStateManager,
) {
    /**
     * Both intervals are read once, when the companion is first initialised, from the remote
     * config value at that moment. A missing or non-numeric entry gives 30 seconds. For example,
     * "15" becomes 15 * 1000 = 15000 ms, and later config changes are not picked up.
     */
    internal companion object ActivityTracker {
        private val holdingsRefreshMillis: Long = (
            RemoteConfigService.remoteConfigFlow.value
                ?.commons?.get("holdingsRefreshInterval")?.toLongOrNull() ?: 30L
        ) * 1000
        private val acViewRefreshMillis: Long =
            (
                RemoteConfigService.remoteConfigFlow.value
                    ?.commons?.get("acViewRefreshInterval")?.toLongOrNull() ?: 30L
            ) * 1000
    }

    /**
     * These are cancelled and replaced on each start, so at most one loop of each kind is kept
     * referenced.
     */
    private var assetTimerJob: Job? = null
    private var fundBondTimerJob: Job? = null
    private var quotesJob: Job? = null
    /**
     * A single-lane dispatcher makes applyQuotes coroutines run one at a time, so taking the
     * temporary data, recalculating and publishing never interleave.
     */
    private val quotesDispatcher = Dispatchers.Default.limitedParallelism(1)

    private val mutableOpenStatus = MutableStateFlow(OpenStatus())
    val openStatusFlow = mutableOpenStatus.asStateFlow()

    private val mutableOverviewUiModel = MutableStateFlow(OverviewUiModel())
    val overviewAssetUiFlow = mutableOverviewUiModel.asStateFlow()

    /**
     * Starts true, so open-status changes before startTimers do not start anything.
     */
    private var isStopped = true
    /**
     * Skips the collector's first emission, which is the default OpenStatus the flow was created
     * with.
     */
    private var isFirstOpenStatus = true

    /**
     * The overview is computed in this currency; the default is HKD until switchCurrency changes
     * it.
     */
    private val mutableCurrency = MutableStateFlow(CurrencyType.HKD.code)
    val selectedCurrencyFlow = mutableCurrency.asStateFlow()

    /**
     * Exchange codes sent with every security asset and position request.
     */
    private val currencyCodes = listOf(
        ExchangeType.HK.code,
        ExchangeType.US.code,
        ExchangeType.A.code,
        ExchangeType.CRYPTO_HBL.code,
    )

    init {
        viewModelScope.launch {
            // StateFlow only emits values that differ from the previous one, so this runs only
            // when the open status actually changes.
            openStatusFlow.collect {
                // 針對開市狀態判斷是否需要刷新數據
                // 狀態不一致才需要更新
                if (!isStopped && !isFirstOpenStatus) {
                    startTimers()
                }
                isFirstOpenStatus = false
            }
        }

    }

    // 期貨報價更新
    private fun applyFuturesQuotes(
        asset: FuturesAsset,
        positions: List<FuturesPosition>,
        quoteMap: Map<String, StockQuotesDto>
    ) {

        // Positions with no entry in quoteMap go into the calculation without a quote mounted.
        positions.forEach {
            quoteMap[it.stockCode]?.let { stockQuotesDto ->
                // 目前持倉的position，需要和報價資訊整理
                it.mountStockQuote(stockQuotesDto)
            }
        }
        // 計算期貨的持倉資訊
        val (futuresPositionList, currentFuturesAssets) = futuresCalcUseCase.calc(
            positions,
            asset,
            CurrencyType.HKD.code,
        )
        // Positions are published before the asset, and both come from the same calculation.
        futuresManager.updatePosition(futuresPositionList)
        futuresManager.updateAsset(data = currentFuturesAssets)
    }

    /**
     * The snapshots are read when the coroutine runs, not when it is called. Calls from
     * applyQuotes, the fund and bond timer and switchCurrency therefore each use whatever was last
     * published.
     */
    private fun calcOverview() {
        viewModelScope.launch(Dispatchers.Default) {
            // 最終資產計算，彙總得總覽
            val overviewSummary = overviewAssetUseCase.calcSummary(
                openStatusFlow.value,
                securityManager.assetFlow.value,
                futuresManager.assetFlow.value,
                fundBondManager.fundAssetFlow.value,
                fundBondManager.bondAssetFlow.value,
                mutableCurrency.value,
                CryptocurrencyAssetManager.assetsCurrencyType.code
            )
            mutableOverviewUiModel.value = overviewSummary.toUiModel()
        }
    }

    private fun applySecurityQuotes(
        assetMap: Map<String, SecurityAsset>,
        positionMap: Map<String, List<SecurityPosition>>,
        quoteMap: Map<String, StockQuotesDto>
    ) {

        // Positions from every market key are handled together, because quotes are keyed by
        // stockCode only.
        positionMap.values.flatten().forEach {
            quoteMap[it.stockCode]?.let { stockQuotesDto ->
                // 目前持倉的position，需要和報價資訊整理
                it.mountStockQuote(stockQuotesDto)
            }
        }

        val (securityPositionList, currentSecurityAssets) = securityCalcUseCase.calc(
            positionMap,
            assetMap,
        )

        securityManager.updatePosition(securityPositionList)
        securityManager.updateAsset(currentSecurityAssets)

    }

    /**
     * Builds one quote request from both security and futures positions. A null list, from a
     * failed fetch, contributes nothing.
     */
    private fun observeQuotes(
        scope: CoroutineScope,
        securityPositionMap: Map<String, List<SecurityPosition>>?,
        futuresPositions: List<FuturesPosition>?,
    ) {
        quotesJob?.cancel()  // 取消舊的 observer
        val params =
            (securityPositionMap?.values?.flatten()?.map { it.toQuoterRequestParam() } ?: emptyList()) +
                    (futuresPositions?.map { it.toQuoterRequestParam() } ?: emptyList())

        // With no positions at all, quotes are applied once with an empty map. The temporary data
        // is still consumed and the overview is still recalculated.
        if (params.isEmpty()) {
            applyQuotes(emptyMap())
            return
        }

        // This is a child of the caller's scope, which is the asset timer's coroutine, so
        // cancelling that timer also stops the quote loop.
        quotesJob = scope.async {
            quotesUseCase.loopQuote(params).collect {
                // Drops a batch that arrives after the job was cancelled, for example by the next
                // updateAssetData.
                if (currentCoroutineContext().isActive) {
                    applyQuotes(it)
                }
            }
        }
    }

    /**
     * Each cycle refreshes exchange rates and fetches assets, then waits the configured interval.
     */
    private fun startAssetTimer() {
        assetTimerJob?.cancel()
        assetTimerJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                // 刷新匯率資訊
                async {
                    ExchangeRateManager.bookRateCalculator.refreshExchangeRate()
                }
                updateAssetData(this)
                // The delay starts after the fetch finishes. With 30 s configured and a 2 s fetch,
                // one cycle takes about 32 s.
                delay(holdingsRefreshMillis)
            }
        }
    }

    private fun startFundBondAssetTimer() {
        fundBondTimerJob?.cancel()
        fundBondTimerJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                // All three requests run in parallel, and the overview is calculated only after
                // every one has finished.
                joinAll(
                    //取得開市狀態
                    async {
                        val status = openStatusUseCase.getOpenStatus()
                        // A changed status reaches the collector in init, which restarts both
                        // timers while they are running. That restart cancels this loop and starts
                        // a new one.
                        mutableOpenStatus.value = status
                    },
                    async {
                        val result = fundBondAssetUseCase.getFundAssetInfo()
                        // On failure the previous summary stays in place.
                        if (result.isSuccess) {
                            fundBondManager.updateFundSummary((result as Result.Success).value)
                        }
                    },
                    async {
                        val result = fundBondAssetUseCase.getBondAssetInfo()
                        if (result.isSuccess) {
                            fundBondManager.updateBondSummary((result as Result.Success).value)
                        }
                    },
                )
                // 開市狀態, 基金、債券資產信息都有拿到了, 就可以開始算總資產了
                calcOverview()
                delay(acViewRefreshMillis)
            }
        }
    }

    /**
     * Starts all four fetches at once, then waits for every one. The awaiting order has no effect
     * on timing.
     */
    private suspend fun updateAssetData(scope: CoroutineScope) {
        // 證券資產 & 持倉
        val securityAssetDeferredAsync = scope.async {
            securityAssetUseCase.getAsset(
                currencyCodes,
                CryptocurrencyAssetManager.assetsCurrencyType.code
            )
        }
        val securityPositionsDeferredAsync = scope.async {
            securityPositionUseCase.getPositionList(
                currencyCodes,
                CryptocurrencyAssetManager.assetsCurrencyType.code
            )
        }
        // 期貨資產 & 持倉
        val futuresAssetDeferredAsync = scope.async { futuresAssetUseCase.getAsset(CurrencyType.HKD.code) }
        val futuresPositionsDeferredAsync =
            scope.async { futuresPositionUseCase.getPositionList() }

        val securityPositionMapResponse = securityPositionsDeferredAsync.await()
        val securityAssetResponse = securityAssetDeferredAsync.await()
        val futuresPositionResponse = futuresPositionsDeferredAsync.await()
        val futuresAssetResponse = futuresAssetDeferredAsync.await()

        // 在保存資產前取消觀察報價, 確保報價不會搶先修改最終的數據
        quotesJob?.cancel()

        // A market's data is parked only if both its asset and position requests succeeded.
        // Otherwise applyQuotes falls back to the last published state, while the positions that
        // did load are still used to request quotes.
        if (securityPositionMapResponse.isSuccess && securityAssetResponse.isSuccess) {
            securityManager.saveTempPosition((securityPositionMapResponse as Result.Success).value)
            securityManager.saveTempAsset((securityAssetResponse as Result.Success).value)
            HSKLog.instance.debug("AccountOverviewLogic","加密货币：保存临时数据")
        }

        if (futuresAssetResponse.isSuccess && futuresPositionResponse.isSuccess) {
            futuresManager.saveTempPosition((futuresPositionResponse as Result.Success).value)
            futuresManager.saveTempAsset((futuresAssetResponse as Result.Success).value)
        }

        // getOrNull passes null for a failed position fetch, so that market's positions are left
        // out of the quote request.
        observeQuotes(
            scope,
            securityPositionMapResponse.getOrNull(),
            futuresPositionResponse.getOrNull(),
        )
    }
    /**
     * Runs on quotesDispatcher. The first batch after a fetch uses the freshly parked data; later
     * batches take nothing and re-price the last published results instead.
     */
    private fun applyQuotes(quoteMap: Map<String, StockQuotesDto>) {
        viewModelScope.launch(quotesDispatcher) {
            val assetMap = securityManager.takeTempAsset() ?: securityManager.assetFlow.value
            val positionMap =
                securityManager.takeTempPosition() ?: securityManager.positionsFlow.value
            applySecurityQuotes(assetMap, positionMap, quoteMap)

            val futuresAsset = futuresManager.takeTempAsset() ?: futuresManager.assetFlow.value
            val futuresPositions =
                futuresManager.takeTempPositions() ?: futuresManager.positionsFlow.value
            applyFuturesQuotes(futuresAsset, futuresPositions, quoteMap)

            calcOverview()
        }
    }

    /**
     * Restarting cancels any running loops first, so calling this twice does not duplicate
     * fetches.
     */
    fun startTimers() {
        startFundBondAssetTimer() // 開市狀態, 基金, 債券
        startAssetTimer() // 證劵, 期貨
        isStopped = false
    }

    /**
     * Cancelling the asset timer also cancels the quote job, which is its child. The open-status
     * collector keeps running but no longer restarts anything.
     */
    fun stopTimers() {
        assetTimerJob?.cancel()
        fundBondTimerJob?.cancel()
        isStopped = true
    }

    /**
     * Only interval changes; the other fields are kept. The flow emits only if interval was not
     * already 30. An emission while the timers are running restarts them through the init
     * collector.
     */
    fun resetOpenStatus() {
        mutableOpenStatus.value = mutableOpenStatus.value.copy(
            interval = 30
        )
    }

    /** The US stock account was just applied for: its row shows "checking" until the next status. */
    fun onUsStockChecking() {
        // Like every other open-status change, this restarts the timers through the init collector
        // when they are running.
        mutableOpenStatus.value = mutableOpenStatus.value.copy(usStockOpenStatus = OpenStatus.REVIEWING)
    }

    /**
     * Recalculates from the cached snapshots only; no new data is fetched.
     */
    fun switchCurrency(currency: String) {
        mutableCurrency.value = currency
        calcOverview()
    }
}
