/*
 * Drives a crypto account home screen for one exchange type. A polling loop on the IO dispatcher
 * fetches assets and positions in the selected currency, stages both in the state manager, and
 * then starts a quote stream for the held securities. Each quote update starts a recompute that
 * attaches quotes to positions, runs the calculation use case and publishes position and asset UI
 * models through StateFlows, while requestState reports how each round went. Switching currency
 * clears the shown state and restarts the loop, and a factory function wires repositories, use
 * cases and a new state manager into an instance.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.removeDecimalZeros
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.mountStockQuote
import com.hs.kmp.biz.trade.assets.domain.usecase.QuotesUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityCalcUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityPositionUseCase
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.SecurityAssetStateManager
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs
import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository

/**
 * 加密货币账户主页业务逻辑：定时刷新资产与持仓，并订阅持仓行情。
 */
class CryptoAccountHomeLogic(
    private val exchangeType: String,
    private val viewModelScope: CoroutineScope,
    private val assetUseCase: SecurityAssetUseCase,
    private val positionUseCase: SecurityPositionUseCase,
    private val quotesUseCase: QuotesUseCase,
    private val calcUseCase: SecurityCalcUseCase,
    private val securityManager: SecurityAssetStateManager,
) {

    companion object {
        /**
         * Used when the remote config is not loaded yet, lacks the key, or holds a value that is
         * not a whole number.
         */
        private const val DEFAULT_REFRESH_INTERVAL_SECONDS = 30L

        // 刷新间隔取远程配置（秒），类加载时读取一次
        private val REFRESH_INTERVAL_MS: Long = run {
            // Reads only the current snapshot of the config flow, so config that arrives after
            // initialisation does not change the interval.
            val config = RemoteConfigService.remoteConfigFlow.value
            val seconds =
                config?.commons?.get("holdingsRefreshInterval")?.toLongOrNull()
                    ?: DEFAULT_REFRESH_INTERVAL_SECONDS
            // For example, a value of "15" gives 15000 ms, and a value of "abc" falls back to
            // 30000 ms.
            1000L * seconds
        }
    }

    /**
     * The polling loop; each restart cancels and replaces it.
     */
    private var assetTimerJob: Job? = null
    /**
     * Runs as a child of the polling loop's coroutine, so cancelling the loop also ends the quote
     * stream.
     */
    private var quotesJob: Job? = null
    /**
     * Launched in viewModelScope rather than under the loop, so stopping the timer does not cancel
     * a recompute already running.
     */
    private var recomputeJob: Job? = null
    /**
     * Lets only one recompute at a time take the staged data and publish results.
     */
    private val recomputeMutex = Mutex()

    private val _assetUiFlow = MutableStateFlow(CryptoAssetUiModel())
    val assetUiFlow: StateFlow<CryptoAssetUiModel> = _assetUiFlow.asStateFlow()

    private val _positionUiFlow = MutableStateFlow<List<StockPositionUiModel>>(emptyList())
    val positionUiFlow: StateFlow<List<StockPositionUiModel>> = _positionUiFlow.asStateFlow()

    /**
     * Starts from the global asset currency at construction; after that it changes only through
     * switchCurrency.
     */
    private val _selectedCurrencyFlow =
        MutableStateFlow(CryptocurrencyAssetManager.assetsCurrencyType.code)
    val selectedCurrencyFlow: StateFlow<String> = _selectedCurrencyFlow.asStateFlow()

    /**
     * Has no replay, so a collector that subscribes late misses earlier results. True means data
     * was computed, false means a fetch failed while positions are shown, and null means a fetch
     * failed with nothing shown.
     */
    private val _requestState = MutableSharedFlow<Boolean?>()
    val requestState: SharedFlow<Boolean?> = _requestState.asSharedFlow()

    private val exchangeTypes = listOf(exchangeType)
    private var holdingsLoaded = false
    /**
     * The latest quote snapshot, keyed by stock code; each stream emission replaces the whole map.
     */
    private var quotesMap: Map<String, StockQuotesDto> = emptyMap()

    fun switchCurrency(currency: String) {
        // Cancels any pending recompute first, so a result computed in the old currency cannot be
        // published after the reset.
        recomputeJob?.cancel()
        _selectedCurrencyFlow.value = currency
        _assetUiFlow.value = CryptoAssetUiModel()
        _positionUiFlow.value = emptyList()
        restartAssetTimer()
    }

    fun restartAssetTimer() {
        startAssetTimer()
    }

    fun stopAssetTimer() {
        assetTimerJob?.cancel()
    }

    private fun startAssetTimer() {
        // Cancelling the old loop first keeps a single loop polling at a time.
        assetTimerJob?.cancel()
        assetTimerJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                // The exchange rate refresh is started each round, but its result is never
                // awaited.
                async { ExchangeRateManager.bookRateCalculator.refreshExchangeRate() }
                // The asset and position requests run concurrently, and both read the currency
                // selected when the round starts.
                val assetDeferred = async {
                    assetUseCase.getAsset(exchangeTypes, _selectedCurrencyFlow.value)
                }
                val positionsDeferred = async {
                    positionUseCase.getPositionList(exchangeTypes, _selectedCurrencyFlow.value)
                }
                val getPosition = positionsDeferred.await()
                val getAsset = assetDeferred.await()
                // Both requests must succeed; otherwise nothing is staged and the existing quote
                // stream keeps running on the older data.
                if (getAsset.isSuccess() && getPosition.isSuccess()) {
                    holdingsLoaded = true
                    quotesJob?.cancel()
                    // The staged values are consumed by the next recompute, which takes them in
                    // place of the stored state.
                    securityManager.saveTempPosition((getPosition as Result.Success).value)
                    securityManager.saveTempAsset((getAsset as Result.Success).value)

                    // Passing the loop's own scope makes the quote stream a child of this loop.
                    observeQuotes(this, getPosition.value)
                } else {
                    // For example, if the first load fails while no positions are shown, this
                    // emits null.
                    _requestState.emit(if (_positionUiFlow.value.isEmpty()) null else false)
                }
                // The wait follows every round, failed ones included, so one period is the fetch
                // time plus the interval.
                delay(REFRESH_INTERVAL_MS)
            }
        }
    }

    private fun observeQuotes(
        scope: CoroutineScope,
        securityPositionMap: Map<String, List<SecurityPosition>>,
    ) {
        quotesJob?.cancel()
        // Positions from every exchange in the map are flattened, with one quote request parameter
        // per position.
        val domainSecurityPositionList = securityPositionMap.values.flatten()
        val quoterRequestParamList = domainSecurityPositionList.map {
            it.toQuoterRequestParam()
        }
        // With no positions there is no stream to trigger a recompute, so one runs directly; that
        // job is not stored in quotesJob.
        if (quoterRequestParamList.isEmpty()) {
            // 无持仓时直接重算一次并通知成功
            scope.async(Dispatchers.Default) {
                recomputeMutex.withLock { updateAssetsAndPositions() }
                _requestState.emit(true)
            }
            return
        }
        // The flag is local to each call, and every successful round calls this again, so true is
        // emitted once per round.
        var firstNotifySuccess = true
        quotesJob = scope.async(Dispatchers.IO) {
            quotesUseCase.loopQuote(quoterRequestParamList).collect {
                quotesMap = it
                // The latest update wins: if quotes arrive faster than recomputes finish, only the
                // newest snapshot gets computed.
                recomputeJob?.cancel()
                recomputeJob = this@CryptoAccountHomeLogic.viewModelScope.launch(Dispatchers.Default) {
                    recomputeMutex.withLock {
                        // Skips the work if this job was cancelled by the time it acquired the
                        // lock.
                        if (currentCoroutineContext().isActive) {
                            updateAssetsAndPositions()
                        }
                    }
                    if (firstNotifySuccess) {
                        firstNotifySuccess = false
                        _requestState.emit(true)
                    }
                }
            }
        }
    }

    private fun updateAssetsAndPositions() {
        // Staged data from a fresh fetch is preferred and removed once taken, so later quote
        // updates in the same round fall back to the state stored below.
        val assetMap = securityManager.takeTempAsset()
            ?: securityManager.assetFlow.value
        val positionMap = securityManager.takeTempPosition()
            ?: securityManager.positionsFlow.value

        // 把行情数据挂到持仓上
        positionMap.values.flatten().forEach {
            // A position with no quote in the snapshot keeps whatever values it already had.
            val stockQuotesDto = quotesMap[it.stockCode]
            if (stockQuotesDto != null) {
                // Changes the position object in place, so the stored state also carries the
                // attached quote.
                it.mountStockQuote(stockQuotesDto)
            }
        }
        // The pair's first item holds positions by exchange and its second holds assets by
        // exchange.
        val result = calcUseCase.calc(positionMap, assetMap)

        // The full map goes to the manager, but only this instance's exchange type is published to
        // the UI.
        securityManager.updatePosition(result.first)
        result.first[exchangeType]?.let {
            // A null result from the filter leaves the shown positions unchanged.
            val latestPositions = positionUseCase.filterZeroPositionIfNeed(it) ?: return@let
            _positionUiFlow.value = latestPositions.map { domain ->
                domain.toUiModel(
                    positionRatio = formatPositionRatio(domain.positionRatio),
                )
            }
        }

        securityManager.updateAsset(result.second)
        result.second[exchangeType]?.let {
            val current = _assetUiFlow.value
            // Builds the new model from the current one and the currency selected at the moment of
            // the recompute.
            _assetUiFlow.value =
                current.copyFromDomain(it, _selectedCurrencyFlow.value)
        }
    }

    /**
     * 持仓占比格式化为百分比；绝对值过小或非有限值时显示为 `<0.01%` / `>-0.01%`。
     */
    private fun formatPositionRatio(positionRatio: String?): String {
        val num = StringParsers.toDouble(positionRatio)
        return when {
            // Null and zero skip the threshold checks, and the raw string is formatted as it is.
            positionRatio == null || num == 0.0 -> positionRatio.formatAsPercent().removeDecimalZeros()
            // NaN fails this comparison, so it goes to the non-negative branch and is shown as
            // "<0.01%".
            num < 0.0 -> {
                when {
                    // True for infinity and for NaN, because every comparison with NaN is false.
                    !(abs(num) <= Double.MAX_VALUE) -> ">-0.01%"
                    // For example, -0.00005 is below the 0.0001 threshold and is shown as
                    // ">-0.01%".
                    abs(num) < 0.0001 -> ">-0.01%"
                    else -> {
                        // Ratios at or beyond the threshold are kept to four decimal places before
                        // being formatted as a percent.
                        HSDecimal(positionRatio)
                            .setDecimalDigits(4)
                            .toString()
                            .formatAsPercent().removeDecimalZeros()
                    }
                }
            }
            else -> {
                when {
                    // Positive infinity ends up here and is shown with the small-value label.
                    !(abs(num) <= Double.MAX_VALUE) -> "<0.01%"
                    // For example, 0.00005 is shown as "<0.01%".
                    abs(num) < 0.0001 -> "<0.01%"
                    else -> {
                        HSDecimal(positionRatio)
                            .setDecimalDigits(4)
                            .toString()
                            .formatAsPercent().removeDecimalZeros()
                    }
                }
            }
        }
    }
}

/**
 * Crypto Account Home Page Logic Factory Function
 * Create a Crypto Account Home Page Logic Instance, With All Required Dependencies Injected
 * @param exchangeType Exchange Type
 * @param viewModelScope Coroutine SCOPE (Optional, used by ViewModel)
 * @return CryptoAccountHomeLogic Instance
 */
fun createCryptoAccountHomeLogic(
    exchangeType: String,
    viewModelScope: CoroutineScope? = null
): CryptoAccountHomeLogic {
    // 1. Determine Coroutine SCOPE
    val scope = viewModelScope ?: CoroutineScope(Dispatchers.Main)

    // 2. Create All Repository Instances
    val assetRepository = AssetRepositoryImpl()
    // This one position-quote repository instance is shared by both the position use case and the
    // quote use case.
    val positionQuoteRepository = PositionQuoteRepositoryImpl()
    val accountInfoRepository = AccountInfoRepositoryImpl()
    // The same status repository acts as the cache-and-preference source for both the position use
    // case and the calculation use case.
    val unifiedPowerStatusRepository = UnifiedPowerStatusRepository()

    // 3. Create All UseCase Instances
    val assetUseCase = SecurityAssetUseCase(
        viewModelScope = scope,
        assetRepository = assetRepository,
        accountInfoRepository = accountInfoRepository
    )

    // Shares the asset and account repositories with the asset use case.
    val positionUseCase = SecurityPositionUseCase(
        assetRepository = assetRepository,
        accountInfoRepository = accountInfoRepository,
        positionQuoteRepository = positionQuoteRepository,
        cacheAndPrefRepository = unifiedPowerStatusRepository
    )

    val quotesUseCase = QuotesUseCase(
        positionQuoteRepository = positionQuoteRepository
    )

    // The lambda reads the global asset currency on every call, so the calculation follows that
    // currency and not the logic's selected currency.
    val calcUseCase = SecurityCalcUseCase(
        cacheAndPrefRepository = unifiedPowerStatusRepository,
        exchangeCalculator = ExchangeRateManager.bookRateCalculator,
        marketTargetCurrency = { getAssetsCurrencyCode() }
    )

    // 4. Create State Manager
    val stateManager = SecurityAssetStateManager()

    // 5. Assemble Logic
    return CryptoAccountHomeLogic(
        exchangeType = exchangeType,
        viewModelScope = scope,
        assetUseCase = assetUseCase,
        positionUseCase = positionUseCase,
        quotesUseCase = quotesUseCase,
        calcUseCase = calcUseCase,
        securityManager = stateManager
    )
}

/**
 * Get Assets Currency Code
 */
private fun getAssetsCurrencyCode(): String {
    // Reads the global manager each time, so the code it returns follows later changes to the
    // asset currency.
    val currencyType = CryptocurrencyAssetManager.assetsCurrencyType
    return currencyType.code
}
