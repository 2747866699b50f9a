/*
 * Drives a screen for selling call options against a held stock. It loads the option chain's
 * expiry dates and the account's stock positions, then picks an expiry and a strike. It then
 * fetches the call's quote and today's unfilled order counts, and from these derives a contract
 * quantity, a premium, stock income text and an order-button hint. Control runs getData →
 * resolveExpireDates → selectExpiryDate → loadBaseLines → selectStrikePrice →
 * requestStockDetailAndOrderQuantity → updateDetailResult, and user picks of expiry, strike or
 * sell price re-enter that chain part way. Results are published through private MutableStateFlows
 * exposed read-only, while optionBase, baseLineList, expireDateResult, pendingStrikePrice, lotSize
 * and tickSize are plain fields shared between the steps, so each step sees only what earlier
 * steps have already written.
 */
package com.hs.kmp.biz.trade.coverstrategy.presentation

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.calculation.TradeCalculate
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.QuotesNet
import com.hs.kmp.biz.quote.option.OptionNet
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.ExpireDateDisplay
import com.hs.kmp.biz.quote.option.bean.ExpireDateResult
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.bean.SellPriceDisplay
import com.hs.kmp.biz.quote.option.bean.StrikePriceDisplay
import com.hs.kmp.biz.quote.option.biz.buildStrikePriceDisplays
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import com.hs.kmp.biz.trade.assets.domain.usecase.QuotesUseCase
import com.hs.kmp.biz.trade.coverstrategy.data.remote.api.OrderApi
import com.hs.kmp.biz.trade.coverstrategy.data.remote.dto.TradeOrderCountDto
import com.hs.kmp.biz.trade.coverstrategy.domain.usecase.CoverStrategyStockPositionUseCase
import com.hs.kmp.biz.trade.coverstrategy.domain.usecase.OptionPositionUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.buildExpireDateDisplays
import unnamed.getSelected
import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.util.toExchangeCode

/**
 * viewModelScope is handed to CommonVM and also kept as parentScope; the starting position seeds
 * stockPositionState.
 */
class CoverStrategyMainLogic(
    stockPosition: CoverStrategPosition,
    private val stockPositionUseCase: CoverStrategyStockPositionUseCase,
    private val optionPositionUseCase: OptionPositionUseCase,
    viewModelScope: CoroutineScope?
) : CommonVM(viewModelScope) {
    /**
     * Option chain frame from getData's first query; only its expireDateList is read, by
     * resolveExpireDates.
     */
    private var optionBase: OptionBaseBean? = null
    /**
     * Strike rows for the selected expiry, with nulls removed. strikePriceList rebuilds its
     * displays from this on every read, and a later failed loadBaseLines leaves the old value in
     * place.
     */
    private var baseLineList: List<BaseLineListBean>? = null
    /**
     * Cached expiry result: resolveExpireDates builds it only while this is null, so the first
     * non-null result is reused for the life of this object.
     */
    private var expireDateResult: ExpireDateResult? = null

    /**
     * Strike price returned with the expiry result, which buildExpireDateDisplays derives using
     * the short call positions. selectStrikePrice tries it before the default rule, and a
     * user-chosen expiry clears it.
     */
    private var pendingStrikePrice: String? = null
    /**
     * Contract multiplier from the call's detail quote. It is a factor in every quantity and money
     * figure, so clearing it in resetDetailState sends those figures back to their defaults.
     */
    private var lotSize: String? = null
    /**
     * Tick size handed to the price conversion. Only a non-blank value from a quote overwrites it,
     * and nothing resets it, so a failed or blank quote keeps the previous one.
     */
    private var tickSize: String? = null
    private val parentScope = viewModelScope

    /**
     * Handle of the quote observation started by observeQuotes; cancelQuotes and every new
     * observeQuotes cancel it.
     */
    private var quoteJob: Job? = null

    /**
     * Internal rather than private; updateStockPosition replaces it with a copy carrying fresh
     * positionQuantity and costPrice.
     */
    internal val stockPositionState = MutableStateFlow(stockPosition)
    val stockPositionFlow = stockPositionState.asStateFlow()

    private val selectedExpiryDateState = MutableStateFlow<ExpireDateDisplay?>(null)
    val selectedExpiryDateFlow = selectedExpiryDateState.asStateFlow()

    private val strikePriceState = MutableStateFlow<StrikePriceDisplay?>(null)
    val strikePriceFlow = strikePriceState.asStateFlow()
    /**
     * Recomputed on each access from baseLineList and the stock's last price, so
     * selectStrikePrice, which may read it up to four times, gets a fresh list on each read.
     */
    val strikePriceList: List<StrikePriceDisplay>
        get() = buildStrikePriceDisplays(baseLineList, true, true, stockPositionState.value.lastPrice)

    /**
     * True once selectStrikePrice has set a strike and false after resetStrikePrice; updateNetData
     * fetches nothing unless this is true.
     */
    private val strikePriceResultState = MutableStateFlow<Boolean?>(null)
    val strikePriceResultFlow = strikePriceResultState.asStateFlow()

    private val sellPriceState = MutableStateFlow<SellPriceDisplay?>(null)
    val sellPriceFlow = sellPriceState.asStateFlow()
    private val sellPriceListState = MutableStateFlow<List<SellPriceDisplay>?>(null)
    val sellPriceListFlow = sellPriceListState.asStateFlow()
    /**
     * Converter passed to calcMidPrice so the mid price goes through the selected call's dataType
     * and the current tickSize.
     */
    private val toPrice = { price: String -> convertPriceForDisplay(price) }

    /**
     * Outcome of the chain frame query in getData: true on success, false on failure, null before
     * it finishes.
     */
    private val optionBaseLoadedState = MutableStateFlow<Boolean?>(null)
    val optionResultFlow = optionBaseLoadedState.asStateFlow()

    /**
     * True only when the quote, the short-sell order count and the position list have all loaded
     * (see updateDetailResult); loadBaseLines forces it to false on failure.
     */
    private val sellNumResultState = MutableStateFlow<Boolean?>(null)
    val sellNumResultFlow = sellNumResultState.asStateFlow()

    private val detailQuoteState = MutableStateFlow<StockDetailQuoteBean?>(null)
    val detailQuoteFlow = detailQuoteState.asStateFlow()

    private val detailQuoteResultState = MutableStateFlow<Boolean?>(null)
    val detailQuoteResultFlow = detailQuoteResultState.asStateFlow()

    private val premiumState = MutableStateFlow<String?>(null)
    val premiumFlow = premiumState.asStateFlow()

    private val stockIncomeState = MutableStateFlow<String?>(null)
    val stockIncomeFlow = stockIncomeState.asStateFlow()

    private val stockIncomeTipsState = MutableStateFlow<String?>(null)
    val stockIncomeTipsFlow = stockIncomeTipsState.asStateFlow()

    private val lotSizeState = MutableStateFlow<String?>(null)
    val lotSizeFlow = lotSizeState.asStateFlow()

    /**
     * Today's unfilled buy orders for the selected call; a positive unfilledCount counts as a
     * pending buy-back in updateOrderHint.
     */
    private val unsoldBuyQuantityState = MutableStateFlow<TradeOrderCountDto?>(null)
    val unsoldOrderBuyQuantityFlow = unsoldBuyQuantityState.asStateFlow()

    /**
     * Today's unfilled short-sell orders on the stock. Its unfilledCount is subtracted from the
     * coverable contracts, and when it is missing calcAvailableQuantity returns an empty string.
     */
    private val unsoldShortSellQuantityState = MutableStateFlow<TradeOrderCountDto?>(null)
    val unsoldOrderShortSellQuantityFlow = unsoldShortSellQuantityState.asStateFlow()

    /**
     * Set by fetchUnsoldShortSellQuantity, not by a position fetch: true when the short-sell order
     * count loaded.
     */
    private val positionsLoadedState = MutableStateFlow<Boolean?>(null)
    private val positionListState = MutableStateFlow<List<StockPosition>?>(null)
    val positionsFlow = positionListState.asStateFlow()

    /**
     * Set by getData, onTradeFeedbackOrAssetChange and requestStockPosition when the position list
     * loads or fails.
     */
    private val positionsLoadedFlagState = MutableStateFlow<Boolean?>(null)

    /**
     * Hint text for the order button, written by updateOrderHint; null means no hint.
     */
    private val orderButtonStateState = MutableStateFlow<String?>(null)
    val orderButtonStateFlow = orderButtonStateState.asStateFlow()

    /**
     * Stores the new expiry only when it is non-null and differs from the current one, but reloads
     * base lines either way. A user pick clears pendingStrikePrice so the strike falls back to the
     * default rule, while the call from resolveExpireDates keeps it. loadBaseLines(false) does not
     * try to keep the previous strike.
     */
    fun selectExpiryDate(expiryDate: ExpireDateDisplay?, userSelect: Boolean) {
        val currentExpiryDate = selectedExpiryDateState.value
        expiryDate?.takeIf { it != currentExpiryDate }?.let {
            selectedExpiryDateState.value = it
            if (userSelect) {
                pendingStrikePrice = null
            }
        }
        launch(Dispatchers.IO) {
            loadBaseLines(false)
        }
    }

    /**
     * A null pick is ignored. Otherwise it runs updateNetData with retry true, which is passed on
     * as keepSelectedStockPrice so the chosen sell price type survives the refresh. If no strike
     * has loaded yet, nothing is fetched, because forcedRefresh is false.
     */
    fun selectStrikePriceDisplay(targetPrice: StrikePriceDisplay?) {
        if (targetPrice == null) return

        strikePriceState.value = targetPrice

        launch(Dispatchers.IO) {
            updateNetData(true, false, false)
        }
    }

    /**
     * Only the premium depends on the sell price, so stock income and the order hint are not
     * recomputed.
     */
    fun selectSellPrice(sellPrice: SellPriceDisplay?) {
        if (sellPrice == null) return
        sellPriceState.value = sellPrice
        updateSellPriceText()
    }

    /**
     * Restarts quote observation for the current position; without a scope it does nothing.
     */
    fun refreshQuotes() {
        val scope = getScope() ?: return
        observeQuotes(scope, stockPositionState.value)
    }

    /**
     * Builds the expiry displays once, from the chain's expiry dates and the short call positions
     * in the current position list, then selects the entry getSelected returns. If
     * buildExpireDateDisplays yields a null result, the next call tries again.
     */
    fun resolveExpireDates(): ExpireDateResult? {
        if (expireDateResult == null) {
            val result = buildExpireDateDisplays(
                optionBase?.expireDateList,
                optionPositionUseCase.getCallOptionShortPositions(stockPositionState.value.stockCode, positionListState.value)
            )
            expireDateResult = result.first
            pendingStrikePrice = result.second
            selectExpiryDate(expireDateResult?.let { it.getSelected() }, false)
        }
        return expireDateResult
    }

    /**
     * Null until a detail quote supplies a value, and null again after resetDetailState.
     */
    fun getLotSize(): String? = lotSize

    fun getSelectedCall(): OptionChainItem? = strikePriceState.value?.call

    fun cancelQuotes() {
        quoteJob?.cancel()
        quoteJob = null
    }


    /**
     * Runs the chain frame query and the position fetch in parallel and waits for both before
     * resolveExpireDates, which reads optionBase and the position list. SuspendInterop.Disabled
     * keeps SKIE from generating its Swift async wrapper for this function.
     */
    @SuspendInterop.Disabled
    suspend fun getData() {
        val scope = getScope() ?: return
        val optionDeferred = scope.async {
            OptionNet.queryOptionChainBaseFrameUs(stockPositionState.value.stockCode).also {
                when (it) {
                    is Result.Success -> {
                        optionBase = it.value
                        optionBaseLoadedState.value = true
                    }
                    is Result.Failure -> optionBaseLoadedState.value = false
                }
            }
        }
        val positionDeferred = scope.async {
            stockPositionUseCase.getStockPositions().also {
                when (it) {
                    is Result.Success -> {
                        // Stores the position list first, then the stock's quantity and cost, then
                        // the hint, because the hint reads both.
                        positionListState.value = it.value
                        positionsLoadedFlagState.value = true
                        updateStockPosition(it.value)
                        updateOrderHint()
                    }
                    is Result.Failure -> positionsLoadedFlagState.value = false
                }
            }
        }
        optionDeferred.await()
        positionDeferred.await()
        // Reached after both awaits even when either query failed, with whatever state the
        // successful one wrote.
        resolveExpireDates()
    }

    /**
     * On success it refreshes the quote and order counts, keeping the selected sell price type,
     * and then the hint. On failure only the loaded flag changes and the older list stays.
     */
    @SuspendInterop.Disabled
    suspend fun onTradeFeedbackOrAssetChange() {
        when (val result = stockPositionUseCase.getStockPositions()) {
            is Result.Success -> {
                positionListState.value = result.value
                positionsLoadedFlagState.value = true
                updateStockPosition(result.value)
                requestStockDetailAndOrderQuantity(true)
                updateOrderHint()
            }
            is Result.Failure -> positionsLoadedFlagState.value = false
        }
    }

    /**
     * retry is passed on as keepSelectedStockPrice. Example: (true, false, true) with a strike
     * loaded runs requestStockPosition, which already calls updateDetailResult(true), then
     * requestStockDetailAndOrderQuantity(true), so the derived values are computed twice.
     */
    @SuspendInterop.Disabled
    suspend fun updateNetData(retry: Boolean, forcedRefresh: Boolean, isRefeshPosition: Boolean) {
        if (strikePriceResultState.value != true) {
            if (forcedRefresh) {
                launch(Dispatchers.IO) {
                    loadBaseLines(retry)
                }
            }
            return
        }
        if (!isRefeshPosition) {
            requestStockDetailAndOrderQuantity(retry)
            return
        }
        requestStockPosition()
        requestStockDetailAndOrderQuantity(retry)
    }


    /**
     * A missing or blank expiry returns with no state change. On success the strike is chosen
     * before the quote is requested, because the quote query reads the selected call's security
     * code.
     */
    private suspend fun loadBaseLines(keepSelectedStockPrice: Boolean) {
        val expiryDate = selectedExpiryDateState.value?.origin?.expireDate
        if (expiryDate.isNullOrBlank()) return

        when (val result = OptionNet.queryOptionChainBaseFrameUs(stockPositionState.value.stockCode, expiryDate)) {
            is Result.Success -> {
                baseLineList = result.value?.baseLineList?.filterNotNull()
                selectStrikePrice(keepSelectedStockPrice)
                requestStockDetailAndOrderQuantity(keepSelectedStockPrice)
            }
            is Result.Failure -> {
                // Failure clears the strike and quote and puts every derived value back to its
                // default, so no figures from the previous expiry remain.
                resetStrikePrice()
                resetDetailState()
                premiumState.value = "".defaultValue()
                stockIncomeTipsState.value = "".defaultValue()
                stockIncomeState.value = ""
                sellPriceState.value = null
                sellNumResultState.value = false
            }
        }
    }

    /**
     * The local quoteJob shadows the class field, so the quote observation is not touched. Each
     * getScope() result is null-checked; with no scope the fetches are skipped but
     * updateDetailResult still runs on the existing state.
     */
    private suspend fun requestStockDetailAndOrderQuantity(keepSelectedStockPrice: Boolean) {
        val quoteJob = getScope()?.async { fetchOptionQuote(false) }
        val orderCountJob = getScope()?.async { fetchUnsoldShortSellQuantity() }
        // The pending buy-back count is not awaited before the results are combined
        getScope()?.async { fetchUnsoldBuyQuantity() }
        // updateDetailResult reads the quote flag and the short-sell count flag, so both are
        // awaited first.
        quoteJob?.await()
        orderCountJob?.await()
        updateDetailResult(keepSelectedStockPrice)
    }


    /**
     * Called only with false in this class, so the branch below does not run on this path;
     * updateDetailResult does that work after the awaits.
     */
    @SuspendInterop.Disabled
    private suspend fun fetchOptionQuote(keepSelectedStockPrice: Boolean) {
        // Uses the selected call's security code and dataType, both null when no strike is
        // selected.
        when (val result = QuotesNet.queryDetailBySecurityCode(strikePriceState.value?.call?.securityCode, strikePriceState.value?.call?.dataType)) {
            is Result.Success -> {
                detailQuoteState.value = result.value
                detailQuoteResultState.value = true
                // Assigned even when the quote carries no lot size, which leaves lotSize null.
                lotSize = result.value?.lotSize
                lotSizeState.value = result.value?.lotSize
                if (!result.value?.tickSize.isNullOrBlank()) {
                    tickSize = result.value?.tickSize
                }
                if (keepSelectedStockPrice) {
                    updateSellPriceList(true)
                    updateSellPriceText()
                    updateStockIncome()
                }
            }
            is Result.Failure -> resetDetailState()
        }
    }

    /**
     * Counts today's unfilled orders on the underlying stock code, with the "4" and "1" arguments
     * passed as they stand. This result alone drives positionsLoadedState.
     */
    private suspend fun fetchUnsoldShortSellQuantity() {
        when (
            val result = OrderApi.queryTodayOptionUnCloseTradeOrderCount(
                stockPositionState.value.exchangeType.orEmpty(),
                null,
                stockPositionState.value.stockCode.orEmpty(),
                "4", "1"
            )
        ) {
            is Result.Success -> {
                unsoldShortSellQuantityState.value = result.value
                positionsLoadedState.value = true
            }
            is Result.Failure -> {
                unsoldShortSellQuantityState.value = null
                positionsLoadedState.value = false
            }
        }
    }

    /**
     * Same query, keyed by the selected call's security code instead of the stock code. The hint
     * is refreshed here when the count arrives, which may be after updateDetailResult has already
     * run.
     */
    private suspend fun fetchUnsoldBuyQuantity() {
        when (
            val result = OrderApi.queryTodayOptionUnCloseTradeOrderCount(
                stockPositionState.value.exchangeType.orEmpty(),
                getSelectedCall()?.securityCode.orEmpty(),
                null,
                "1", "1"
            )
        ) {
            is Result.Success -> {
                unsoldBuyQuantityState.value = result.value
                updateOrderHint()
            }
            is Result.Failure -> unsoldBuyQuantityState.value = null
        }
    }

    /**
     * Sets the sell-quantity flag, then recomputes in dependency order. The sell price list sets
     * sellPriceState, the premium reads that price, and both premium and income read
     * calcAvailableQuantity.
     */
    @SuspendInterop.Disabled
    private fun updateDetailResult(keepSelectedStockPrice: Boolean) {
        sellNumResultState.value =
            detailQuoteResultState.value == true && positionsLoadedState.value == true && positionsLoadedFlagState.value == true
        updateSellPriceList(keepSelectedStockPrice)
        updateSellPriceText()
        updateStockIncome()
        updateOrderHint()
    }

    /**
     * Does nothing without a detail quote. Prices that TradeCalculate treats as invalid become
     * items with a null price rather than being dropped, so the list always has four entries.
     */
    @SuspendInterop.Disabled
    private fun updateSellPriceList(keepSelectedStockPrice: Boolean) {
        val detailQuote = detailQuoteState.value ?: return
        val firstBidPrice = detailQuote.bidLevelList?.firstOrNull()?.price
        val firstAskPrice = detailQuote.askLevelList?.firstOrNull()?.price
        val latestPrice = detailQuote.lastPrice

        val numberLatestPrice = with(TradeCalculate) { if (latestPrice.isInvalidPrice()) null else latestPrice }
        val buyOrderPrice = with(TradeCalculate) { if (firstBidPrice.isInvalidPrice()) null else firstBidPrice }
        val sellOrderPrice = with(TradeCalculate) { if (firstAskPrice.isInvalidPrice()) null else firstAskPrice }

        val latestPriceItem = SellPriceDisplay(
            numberLatestPrice,
            1,
            1,
            MR.strings.trade_app_5_12.toLocal()
        )
        val buyOrderItem = SellPriceDisplay(
            buyOrderPrice,
            3,
            3,
            MR.strings.trade_app_5_22.toLocal()
        )
        val sellOrderItem = SellPriceDisplay(
            sellOrderPrice,
            4,
            4,
            MR.strings.trade_app_5_23.toLocal()
        )
        // Mid price between the raw best ask and best bid
        val midPrice = TradeCalculate.calcMidPrice(firstAskPrice, firstBidPrice, toPrice, strikePriceState.value?.call?.dataType?.toIntOrNull())
        val buyOrderMidItem = SellPriceDisplay(
            midPrice, 41,
            9, MR.strings.trade_app_5_24.toLocal()
        )
        val sellPriceList = listOf(latestPriceItem, buyOrderItem, sellOrderItem, buyOrderMidItem)
        sellPriceListState.value = sellPriceList
        // With keepSelectedStockPrice the previous choice is matched by priceType, so a refreshed
        // price of the same kind stays selected. Otherwise, or when nothing matches, the
        // latest-price item is selected.
        if (keepSelectedStockPrice) {
            val currentSelectedPriceType = sellPriceState.value?.priceType
            sellPriceList.firstOrNull { it.priceType == currentSelectedPriceType }?.let {
                sellPriceState.value = it
                return
            }
        }
        sellPriceState.value = sellPriceList.firstOrNull()
    }

    /**
     * Delegates to ApplicationConfig.requestSigner with the call's dataType, the raw price and
     * tickSize; returns null when that hook is not set.
     */
    private fun convertPriceForDisplay(temp: String): String? =
        ApplicationConfig.requestSigner?.invoke(strikePriceState.value?.call?.dataType.orEmpty(), temp, tickSize.orEmpty())

    /**
     * Premium = sell price × contracts × lotSize. Example: price 1.25, 2 contracts and lotSize 100
     * give 250, then rounded and grouped. An empty quantity takes the default branch, while "0" is
     * not blank and yields a zero premium.
     */
    private fun updateSellPriceText() {
        val sellPrice = sellPriceState.value?.sellPrice
        val totalShares = calcAvailableQuantity()
        if (sellPrice.isNullOrBlank() || totalShares.isNullOrBlank() || lotSize.isNullOrBlank()) {
            premiumState.value = "".defaultValue()
            return
        }

        val premium: String = HSMathUtils.multiply(sellPrice, totalShares, lotSize!!).formatRoundedSeparated().formatNumberWithGrouping().defaultValue()
        premiumState.value = premium
    }

    /**
     * Income = (strike − costPrice) × contracts × lotSize. Example: strike 55, cost 50, 2
     * contracts and lotSize 100 give 1000, and the tip shows 200 shares; a strike below cost gives
     * a negative figure.
     */
    private fun updateStockIncome() {
        val strikePrice = strikePriceState.value?.strikePrice
        val totalShares = calcAvailableQuantity()
        if (stockPositionState.value.costPrice.isNullOrBlank() || strikePrice.isNullOrBlank() || totalShares.isNullOrBlank() || lotSize.isNullOrBlank()) {
            stockIncomeTipsState.value = "".defaultValue()
            stockIncomeState.value = ""
            return
        }

        val profit =
            HSMathUtils.multiply(
                HSMathUtils.subtract(strikePrice, stockPositionState.value.costPrice.orEmpty()),
                totalShares,
                lotSize!!,
            ).formatRoundedSeparated().formatNumberWithGrouping().defaultValue()

        stockIncomeState.value = profit
        // Shares covered, contracts × lotSize, used only in the tip text.
        val stockAmount: String = HSMathUtils.multiply(totalShares, lotSize!!).formatNumberWithGrouping().defaultValue()
        stockIncomeTipsState.value = MR.strings.trade_app_5_21.toLocal(
            mapOf(
                "stockPrice" to strikePrice,
                "stockAmount" to stockAmount,
                "stockProfit" to profit
            ), true
        )
    }

    /**
     * Returns an empty string, not null, when any input is missing; updateOrderHint treats that as
     * unknown rather than zero.
     */
    fun calcAvailableQuantity(): String? {
        val positionList = positionListState.value
        val pendingShortSellQuantityText = unsoldShortSellQuantityState.value?.unfilledCount
        val shareCount = stockPositionState.value.positionQuantity
        if (shareCount.isNullOrBlank() || lotSize.isNullOrBlank()) return ""
        if (positionList.isNullOrEmpty() || pendingShortSellQuantityText.isNullOrBlank()) return ""

        // Contracts already sold on this stock's calls, counted from the position list.
        val soldContractCount = optionPositionUseCase.getCallOptionShortQuantity(stockPositionState.value.stockCode, positionList)
        val pendingShortSellQuantity = pendingShortSellQuantityText.toIntOrNull() ?: 0
        // The quotient is truncated toward zero: 550 shares with lotSize 100 gives 5.5, counted as
        // 5. A non-numeric quotient counts as 0.
        val coverableContracts =
            (HSMathUtils.divide(
                stockPositionState.value.positionQuantity.orEmpty(), lotSize.orEmpty()
            ).toDoubleOrNull()?.toInt() ?: 0) - soldContractCount - pendingShortSellQuantity
        // Example: positionQuantity 500 and lotSize 100 give 5 contracts; minus 2 call contracts
        // already sold and 1 pending short sell leaves 2. Any result at or below zero is reported as
        // "0", never as a negative.
        return coverableContracts.takeIf { it > 0 }?.toString() ?: "0"
    }

    /**
     * Chooses in priority order: the current strike if it still exists in the rebuilt list, then
     * pendingStrikePrice, then the default rule below. Matches compare call.strikePrice. Each hit
     * stores a new display holding only strikePrice and call, and sets strikePriceResultState to
     * true.
     */
    private fun selectStrikePrice(keepSelectedStrikePrice: Boolean) {
        if (keepSelectedStrikePrice) {
            val currentStrikePrice = strikePriceState.value
            if (!currentStrikePrice?.strikePrice.isNullOrBlank()) {
                strikePriceList.firstOrNull { it.call?.strikePrice == currentStrikePrice?.strikePrice }?.let {
                    strikePriceState.value = StrikePriceDisplay(
                        strikePrice = it.strikePrice,
                        call = it.call
                    )
                    strikePriceResultState.value = true
                    return
                }
            }
        }

        pendingStrikePrice?.takeIf { it.isNotBlank() }?.let { targetStrikePrice ->
            strikePriceList.firstOrNull { it.call?.strikePrice == targetStrikePrice }?.let {
                strikePriceState.value = StrikePriceDisplay(
                    strikePrice = it.strikePrice,
                    call = it.call
                )
                strikePriceResultState.value = true
                return
            }
        }

        // Default to the first strike at or above 110% of the last price
        var selectedStrikePrice: StrikePriceDisplay? = null
        // Example: a last price of 50 gives a threshold of 55, and with strikes 50, 55 and 60 the
        // 55 row wins because the difference, 0, is not negative.
        for (item in strikePriceList) {
            val calledStrikePriceThreshold = HSMathUtils.multiply(stockPositionState.value.lastPrice.orEmpty(), "1.1")
            if (StringParsers.toDouble(HSMathUtils.subtract(item.call?.strikePrice.orEmpty(), calledStrikePriceThreshold)) >= 0.0) {
                selectedStrikePrice = item
                break
            }
        }
        // When no strike reaches the threshold, the first row is used.
        if (selectedStrikePrice == null) {
            selectedStrikePrice = strikePriceList.firstOrNull()
        }

        // Covers an empty list and a row without a call strike; both clear the selection.
        if (selectedStrikePrice?.call?.strikePrice.isNullOrBlank()) {
            resetStrikePrice()
            return
        }

        strikePriceState.value = StrikePriceDisplay(
            strikePrice = selectedStrikePrice!!.call.strikePrice!!,
            call = selectedStrikePrice.call
        )
        strikePriceResultState.value = true
    }

    /**
     * Picks one hint in priority order: fewer shares than one lot, then zero coverable contracts,
     * then a long call on the selected contract or a pending buy-back, else no hint. Example:
     * positionQuantity 80 with lotSize 100 shows the first hint with multiplier 100.
     */
    private fun updateOrderHint() {
        val positionQuantity = stockPositionState.value.positionQuantity
        if (!positionQuantity.isNullOrBlank() && !lotSize.isNullOrBlank() && StringParsers.toDouble(positionQuantity) < StringParsers.toDouble(lotSize.orEmpty())) {
            orderButtonStateState.value = MR.strings.trade_app_5_36.toLocal(mapOf("multiplier" to lotSize))
            return
        }

        val availableQuantity = calcAvailableQuantity()
        // An empty available quantity means missing data and skips this case; only a parsed zero
        // matches.
        if (!availableQuantity.isNullOrBlank() && StringParsers.toDouble(availableQuantity) == 0.0) {
            orderButtonStateState.value = MR.strings.trade_app_5_38.toLocal()
            return
        }

        val hasPendingBuyBack = unsoldBuyQuantityState.value?.unfilledCount?.takeIf { it.isNotBlank() && StringParsers.toDouble(it) > 0.0 } != null
        val hasLongPosition = optionPositionUseCase.hasCallOptionLongPosition(
            getSelectedCall()?.securityCode, positionListState.value
        )
        orderButtonStateState.value =
            if (hasLongPosition || hasPendingBuyBack) MR.strings.trade_app_5_37.toLocal()
            else null
    }

    /**
     * Clearing lotSize also makes calcAvailableQuantity return an empty string, so premium and
     * income fall back to defaults on the next update. tickSize is left as it is.
     */
    private fun resetDetailState() {
        detailQuoteResultState.value = false
        detailQuoteState.value = null
        lotSize = null
        lotSizeState.value = null
        sellPriceState.value = null
    }

    private fun resetStrikePrice() {
        strikePriceResultState.value = false
        strikePriceState.value = null
    }

    /**
     * Same success path as the other position fetches, but it also recomputes the derived values,
     * keeping the selected sell price type.
     */
    private suspend fun requestStockPosition() {
        when (val result = stockPositionUseCase.getStockPositions()) {
            is Result.Success -> {
                positionListState.value = result.value
                positionsLoadedFlagState.value = true
                updateStockPosition(result.value)
                updateDetailResult(true)
            }
            is Result.Failure -> positionsLoadedFlagState.value = false
        }
    }

    /**
     * A null or empty list, or no match for the stock code, leaves the position untouched; only
     * quantity and cost are copied over.
     */
    private fun updateStockPosition(positionList: List<StockPosition>?) {
        if (!positionList.isNullOrEmpty()) {
            stockPositionUseCase.findPositionByStockCode(stockPositionState.value.stockCode, positionList)?.let { matchedPosition ->
                stockPositionState.value = stockPositionState.value.copy(
                    positionQuantity = matchedPosition.positionQuantity,
                    costPrice = matchedPosition.costPrice
                )
            }
        }
    }

    /**
     * Cancels any running observation first, so a blank stock code or security code stops updates
     * instead of leaving the old job running. The new job runs collectQuotes on Dispatchers.IO
     * with this logic object and is stored for cancelQuotes.
     */
    private fun observeQuotes(scope: CoroutineScope, position: CoverStrategPosition) {
        quoteJob?.cancel()
        val code = position.stockCode ?: return
        if (code.isBlank()) return
        val params = listOf(position.toQuoterRequestParam()).takeIf { requestParam -> requestParam.all { it.securityCode.isNotBlank() } } ?: return
        val useCase = QuotesUseCase(PositionQuoteRepositoryImpl())
        quoteJob = scope.async(Dispatchers.IO) { collectQuotes(useCase, params, position, this@CoverStrategyMainLogic) }
    }
}

/**
 * 创建 CoverStrategyMainLogic，并装配其所需的用例与仓库
 */
fun createCoverStrategyMainLogic(
    viewModelScope: CoroutineScope?,
    stockPosition: CoverStrategPosition,
) = CoverStrategyMainLogic(
    stockPosition = stockPosition,
    stockPositionUseCase = CoverStrategyStockPositionUseCase(
        stockPosition.dataType.toExchangeCode().orEmpty(),
        AssetRepositoryImpl(),
        AccountInfoRepositoryImpl(),
        PositionQuoteRepositoryImpl(),
        UnifiedPowerStatusRepository()
    ),
    optionPositionUseCase = OptionPositionUseCase(),
    viewModelScope = viewModelScope
)
