/*
 * Keeps one exchange tab's market value, position list and position count text in step with shared
 * data from the dispatcher. The flow picked by exchangeType is collected, and each non-null value
 * goes through updateData. A change to either display preference replays the dispatcher's current
 * value through the same path. updateData rebuilds the list at once, then starts a margin lookup
 * on IO whose flags are later merged by stock code into whatever list is current. For US tabs it
 * also starts an option prefetch, but only when the set of option codes changes.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.MarginData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.singleSecurityPositions
import com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.StockMarginUseCase
import com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.StockPositionDisplayUseCase
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.MarketValueUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Per-tab presenter: consumes shared market data from [SecurityDataDispatcher],
 * merges margin flags, prefetches option pre-tradable status,
 * and exposes UI models for the market value and the position list.
 */
class StockPositionPresenter(
    private val exchangeType: String,
    private val viewModelScope: CoroutineScope,
    private val dispatcher: SecurityDataDispatcher,
    private val marginDataUseCase: StockMarginUseCase,
    private val displayUseCase: StockPositionDisplayUseCase,
    private val cacheAndPrefRepository: CacheAndPrefRepository
) {
    // --- Display preference check ---
    private fun getPrefFlag(): Boolean = cacheAndPrefRepository.isDisplaySubMarketAssetValueVisible()

    // --- Internal state ---
    private val marketValueFlow = MutableStateFlow(
        MarketValueUiModel(shouldDisplaySubMarketAssetValue = cacheAndPrefRepository.isDisplaySubMarketAssetValueVisible())
    )
    /**
     * Starts empty; updateData replaces it whole, and margin results later patch it in place
     * through update.
     */
    private val positionUiMutableFlow =
        MutableStateFlow<List<StockPositionUiModel>>(emptyList())

    /** Per-tab formatted market value — ready to render. */
    val marketValueUiFlow: StateFlow<MarketValueUiModel> = marketValueFlow.asStateFlow()

    /** Per-tab formatted position list — ready to render. */
    val positionUiFlow: StateFlow<List<StockPositionUiModel>> = positionUiMutableFlow.asStateFlow()

    /** Per-tab pre-computed position count text — ready to render. */
    var showPositionQuantity: String = ""
        private set

    /**
     * Sorted, so the same codes in a different order count as unchanged and do not trigger another
     * prefetch.
     */
    private var lastOptionSecurityCodes: List<String> = emptyList()

    /**
     * Each observer starts its own collector in viewModelScope; the data and preference collectors
     * all end in updateData.
     */
    init {
        observeData()
        observePositionCount()
        observePrefChange()
        observeDisplaySubMarketAssetValueChange()
    }

    /** Check if a stock code supports margin. */
    private fun isMarginSupported(stockCode: String?): Boolean {
        return marginDataUseCase.supportsMargin(stockCode)
    }

    /** Resolve market data from the appropriate type-specific shared flow. */
    private fun resolveMarketData(): StockMarketData? = when (exchangeType) {
        // Reads the current snapshot only; FUND, BOND and unknown codes give null, so preference
        // changes never re-render those tabs.
        ExchangeType.HK.code -> dispatcher.hkStockFlow.value
        ExchangeType.US.code -> dispatcher.usStockFlow.value
        ExchangeType.A.code -> dispatcher.aShareStockFlow.value
        else -> null
    }

    /** Batch fetch margin flags and merge into current UI position list. */
    private suspend fun getMarginData(positions: List<StockPosition>) {
        // An empty list skips the lookup, so the current flags stay as they are.
        if (positions.isEmpty()) return
        val result = marginDataUseCase.getMarginData(positions)
        // On failure nothing is merged, and rows keep the flag that isMarginSupported gave them in
        // updateData.
        if (result.isSuccess) {
            // The merge runs on the list current when the lookup finishes, which may be newer than
            // the positions it was fetched for; rows with no matching code keep their flag.
            positionUiMutableFlow.update { currentUi -> mergeMarginFlags(result, currentUi) }
        }
    }

    /**
     * Merge margin flags into UI models, including relation positions and legs.
     */
    private fun mergeMarginFlags(
        result: Result<List<MarginData>, HsNetworkException>,
        currentUi: List<StockPositionUiModel>,
    ): List<StockPositionUiModel> {
        return currentUi.map { ui ->
            val matched = (result as Result.Success).value.find { it.stockCode == ui.stockCode }
            val supportMarginFlag =
                if (ui.isComboHeader) false else matched?.supportFlag ?: ui.supportMarginFlag
            ui.copy(
                supportMarginFlag = supportMarginFlag,
                relationPositions = ui.relationPositions?.let { mergeMarginFlags(result, it) },
                legs = ui.legs?.let { mergeMarginFlags(result, it) },
            )
        }
    }

    /** Observe the correct shared data flow based on exchange type. */
    private fun observeData() {
        // Other exchange types start no collector, so their list stays empty and their market
        // value stays at its initial model.
        val dataFlow = when (exchangeType) {
            ExchangeType.HK.code -> dispatcher.hkStockFlow
            ExchangeType.US.code -> dispatcher.usStockFlow
            ExchangeType.A.code -> dispatcher.aShareStockFlow
            else -> return
        }
        viewModelScope.launch {
            // Null emissions are skipped, leaving the last rendered state in place.
            dataFlow.collect { data ->
                if (data != null) updateData(data)
            }
        }
    }

    /** React to show/hide sub-market asset value preference changes. */
    private fun observeDisplaySubMarketAssetValueChange() {
        viewModelScope.launch {
            cacheAndPrefRepository.observeDisplaySubMarketAssetValueChange().collect {
                val currentData = resolveMarketData()
                if (currentData != null) {
                    updateData(currentData)
                }
            }
        }
    }

    private fun observePositionCount() {
        viewModelScope.launch {
            // A missing count for this exchange gives an empty string.
            dispatcher.positionCountsUiFlow.collect { countsUi ->
                showPositionQuantity = countsUi.getCount(resolveExchangeType())?.toString() ?: ""
            }
        }
    }

    private fun observePrefChange() {
        // Re-render the current data when the position summary preference changes.
        viewModelScope.launch {
            // The emitted value is ignored; each emission only re-renders the dispatcher's current
            // snapshot.
            displayUseCase.getPositionSummaryPrefKey()
                .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 0)
                .collect {
                    val currentData = resolveMarketData()
                    if (currentData != null) {
                        updateData(currentData)
                    }
                }
        }
    }

    /** Prefetch option pre-tradable status for US positions. */
    private fun prefetchOptionPreTradableIfNeeded(positions: List<StockPosition>) {
        if (exchangeType != ExchangeType.US.code) return

        // Only US option data types among single-security positions count, and blank or null codes
        // are dropped; codes B, A become [A, B].
        val currentOptionSecurityCodes = positions.singleSecurityPositions().asSequence()
            .filter { MarketTypeChecker.isUsOption(it.dataType) }
            .mapNotNull { position ->
                position.stockCode?.takeIf { !it.isNullOrBlank() }
            }
            .sorted()
            .toList()

        if (currentOptionSecurityCodes == lastOptionSecurityCodes) return

        // Stored before the empty check, so falling to zero options resets the state and any later
        // option codes trigger a new prefetch.
        lastOptionSecurityCodes = currentOptionSecurityCodes
        if (currentOptionSecurityCodes.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            // toSet removes duplicate codes before the prefetch.
            OptionPreTradableManager.prefetch(currentOptionSecurityCodes.toSet())
        }
    }

    /**
     * Unknown codes fall back to HK, so the count lookup then reads the HK count.
     */
    private fun resolveExchangeType(): ExchangeType = when (exchangeType) {
        ExchangeType.HK.code -> ExchangeType.HK
        ExchangeType.US.code -> ExchangeType.US
        ExchangeType.A.code -> ExchangeType.A
        ExchangeType.FUND.code -> ExchangeType.FUND
        ExchangeType.BOND.code -> ExchangeType.BOND
        else -> ExchangeType.HK
    }

    /** Update market values, trigger side effects, compute derived fields. */
    private fun updateData(data: StockMarketData) {
        // --- 1. Market value update + formatting ---
        data.marketValue?.let {
            // A null market value keeps the previous model, and the preference is read fresh so a
            // preference change shows at once.
            marketValueFlow.value = it.toUiModel(getPrefFlag())
        }

        // --- 2. Margin batch fetch (I/O) ---
        val positions = data.positions ?: emptyList()
        prefetchOptionPreTradableIfNeeded(positions)
        // The lookup may finish before or after the new list is published below; if it finishes
        // before, its flags land on the old list and are then replaced by fresh models.
        viewModelScope.launch(Dispatchers.IO) {
            getMarginData(positions)
        }

        // --- 3. Position count text ---
        showPositionQuantity =
            dispatcher.positionCountsUiFlow.value.getCount(resolveExchangeType())?.toString() ?: ""

        // --- 4. Relations -> UI model ---
        val uiModels = displayUseCase.handlePositionRelation(positions).map { it.toUiModel(::isMarginSupported) }
        positionUiMutableFlow.value = uiModels
        // Reports to the dispatcher whether this tab ended up with no positions.
        dispatcher.emitRequestSuccess(exchangeType, uiModels.isEmpty())
    }
}
