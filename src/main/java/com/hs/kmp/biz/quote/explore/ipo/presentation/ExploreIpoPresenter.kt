/*
 * Loads IPO market data through the use case and turns it into one StateFlow of UI state for the
 * current market and tab. initialize, reload and selectMarket all go through loadMarket.
 * loadMarket marks the state as loading for the new market at once, then fetches on the scope. A
 * successful result is cached per market, but it becomes the state only if that market is still
 * current. selectTab rebuilds the state from that cache without fetching, and createUiState
 * derives the rows, tab counts and empty flag from one market's data.
 */
package com.hs.kmp.biz.quote.explore.ipo.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarketData
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoTab
import com.hs.kmp.biz.quote.explore.ipo.domain.usecase.GetExploreIpoMarketDataUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 探索新股表现层 Presenter。
 *
 * 负责 UseCase 数据加载、Tab 状态恢复、展示条数控制与 UI 状态派生。
 */
class ExploreIpoPresenter(
    private val getMarketDataUseCase: GetExploreIpoMarketDataUseCase,
    coroutineScope: CoroutineScope?,
) {

    // 仅在未传入外部作用域时由 Presenter 自行创建并负责取消
    private val ownsScope = coroutineScope == null
    /**
     * The SupervisorJob keeps one failed launch from cancelling the other loads on a scope the
     * presenter created itself; close cancels only this kind of scope, never one passed in.
     */
    private val scope: CoroutineScope = coroutineScope ?: CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Filled by every successful load, even one whose market is no longer current, and read by
     * selectTab so that switching tabs never refetches.
     */
    private val marketDataCache = mutableMapOf<ExploreIpoMarket, ExploreIpoMarketData>()

    private val mutableUiState = MutableStateFlow(ExploreIpoUIState())
    val uiState: StateFlow<ExploreIpoUIState> = mutableUiState.asStateFlow()

    fun initialize(
        market: ExploreIpoMarket = ExploreIpoMarket.HK,
        displayLimit: Int = 3,
        enrichWaitListingQuote: Boolean = true,
    ) {
        loadMarket(
            market = market,
            preferredTab = null,
            displayLimit = displayLimit,
            enrichWaitListingQuote = enrichWaitListingQuote,
        )
    }

    /**
     * Keeps the current market and passes the selected tab as preferred, so after the data comes
     * back the user stays on the same tab.
     */
    fun reload(
        displayLimit: Int,
        enrichWaitListingQuote: Boolean,
    ) {
        val currentState = mutableUiState.value
        loadMarket(
            market = currentState.currentMarket,
            preferredTab = currentState.selectedTab,
            displayLimit = displayLimit,
            enrichWaitListingQuote = enrichWaitListingQuote,
        )
    }

    /**
     * The default limit is read from the state when the call is made, so a market switch keeps the
     * current row count.
     */
    fun selectMarket(
        market: ExploreIpoMarket,
        displayLimit: Int = mutableUiState.value.displayLimit,
        enrichWaitListingQuote: Boolean = true,
    ) {
        loadMarket(
            market = market,
            preferredTab = null,
            displayLimit = displayLimit,
            enrichWaitListingQuote = enrichWaitListingQuote,
        )
    }

    fun selectTab(
        tab: ExploreIpoTab,
        displayLimit: Int,
    ) {
        // If the current market has no cached data yet, because its load is pending or failed, the
        // tab selection is ignored.
        val marketData = marketDataCache[mutableUiState.value.currentMarket] ?: return
        mutableUiState.value = createUiState(
            marketData = marketData,
            selectedTab = tab,
            displayLimit = displayLimit,
            isLoading = false,
            errorMessage = null,
        )
    }

    fun close() {
        if (ownsScope) {
            scope.cancel()
        }
    }

    fun loadMarket(
        market: ExploreIpoMarket,
        preferredTab: ExploreIpoTab?,
        displayLimit: Int,
        enrichWaitListingQuote: Boolean,
    ) {
        // The state is updated before the launch, so a result still in flight for the previous
        // market sees a changed currentMarket and is dropped.
        mutableUiState.update { currentState ->
            currentState.copy(
                currentMarket = market,
                isLoading = true,
                errorMessage = null,
                displayLimit = displayLimit,
            )
        }

        scope.launch {
            // Loads are not cancelled when a new one starts; a response only writes the state while
            // the market it requested is still the current one.
            when (val result = getMarketDataUseCase(market, enrichWaitListingQuote)) {
                is Result.Success -> {
                    val marketData = result.value
                    marketDataCache[market] = marketData
                    // Example: selectMarket(HK) and then selectMarket(US); if the HK response
                    // arrives last, currentMarket is US, so only the cache is updated.
                    if (mutableUiState.value.currentMarket != market) return@launch
                    val targetTab = selectInitialTab(marketData, preferredTab)
                    mutableUiState.value = createUiState(
                        marketData = marketData,
                        selectedTab = targetTab,
                        displayLimit = displayLimit,
                        isLoading = false,
                        errorMessage = null,
                    )
                }

                is Result.Failure -> {
                    val error = result.error
                    if (mutableUiState.value.currentMarket != market) return@launch
                    // Only the listed fields are reset, so selectedTab and tabStates from the
                    // previous state stay as they were.
                    mutableUiState.update { currentState ->
                        currentState.copy(
                            currentMarket = market,
                            rows = emptyList(),
                            totalCount = 0,
                            isLoading = false,
                            isEmpty = true,
                            errorMessage = error.message,
                            displayLimit = displayLimit,
                        )
                    }
                }
            }
        }
    }

    private fun selectInitialTab(
        marketData: ExploreIpoMarketData,
        preferredTab: ExploreIpoTab?,
    ): ExploreIpoTab {
        return when {
            preferredTab != null -> preferredTab
            // Example: 0 applying and 4 waiting selects WAIT_LISTING, while 0 applying and 0
            // waiting falls back to APPLYING.
            marketData.applyingCount == 0 && marketData.waitListingCount > 0 -> ExploreIpoTab.WAIT_LISTING
            else -> ExploreIpoTab.APPLYING
        }
    }

    private fun createUiState(
        marketData: ExploreIpoMarketData,
        selectedTab: ExploreIpoTab,
        displayLimit: Int,
        isLoading: Boolean,
        errorMessage: String?,
    ): ExploreIpoUIState {
        val items = marketData.itemsFor(selectedTab)
        // With 7 items and a limit of 3, rows holds the first 3. The limit must not be negative,
        // because take throws for a negative count.
        val rows = items.take(displayLimit).map { item ->
            item.toUIModel(selectedTab)
        }
        // One state is built for each enum entry, in declaration order, whether or not its count
        // is zero.
        val tabStates = ExploreIpoTab.entries.map { tab ->
            ExploreIpoTabState(
                tab = tab,
                countNum = marketData.countFor(tab),
                isSelected = tab == selectedTab,
            )
        }

        // totalCount and isEmpty come from the full item list, not from the trimmed rows, so a
        // limit of 0 gives no rows while isEmpty stays false.
        return ExploreIpoUIState(
            currentMarket = marketData.market,
            selectedTab = selectedTab,
            tabStates = tabStates,
            rows = rows,
            totalCount = marketData.countFor(selectedTab),
            isLoading = isLoading,
            isEmpty = items.isEmpty(),
            errorMessage = errorMessage,
            displayLimit = displayLimit,
        )
    }
}
