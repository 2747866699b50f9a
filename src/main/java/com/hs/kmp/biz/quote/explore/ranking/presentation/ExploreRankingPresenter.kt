/*
 * Drives an explore ranking screen: it turns market and ranking-type choices into page requests,
 * runs them on a coroutine scope, and publishes the result as one ExploreRankingUIState flow. The
 * refresh, reload, selectMarket and selectRankingType calls all end in loadPage. That method
 * narrows the type to those allowed for the market, records the request as lastRequest, marks the
 * state as loading, and then fetches. A response is applied only while lastRequest still equals
 * the request that produced it, so an older fetch that finishes late cannot overwrite a newer one.
 * The allowed types are recomputed on every call from the permission use case and
 * readyTypesProvider.
 */
package com.hs.kmp.biz.quote.explore.ranking.presentation

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequest
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequestFactory
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.FilterExploreRankTypesByPermissionUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.GetExploreRankingPageUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.GetExploreRankingPermissionUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.ResolveExploreRankDefaultUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.ResolveExploreRankingMemoryUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.SelectExploreRankingMarketUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.SelectExploreRankingTypeUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ExploreRankingPresenter(
    private val getRankingPageUseCase: GetExploreRankingPageUseCase,
    private val getPermissionUseCase: GetExploreRankingPermissionUseCase,
    private val filterTypesUseCase: FilterExploreRankTypesByPermissionUseCase,
    private val resolveMemoryUseCase: ResolveExploreRankingMemoryUseCase,
    private val selectMarketUseCase: SelectExploreRankingMarketUseCase,
    private val selectTypeUseCase: SelectExploreRankingTypeUseCase,
    private val resolveDefaultUseCase: ResolveExploreRankDefaultUseCase = ResolveExploreRankDefaultUseCase(),
    private val readyTypesProvider: () -> Set<ExploreRankType> = { ExploreRankType.entries.toSet() },
    coroutineScope: CoroutineScope? = null,
) {
    // Only a scope created here is cancelled on close
    private val ownsScope = coroutineScope == null
    // The SupervisorJob keeps one failed launch from cancelling the other launches in an owned
    // scope.
    private val scope = coroutineScope ?: CoroutineScope(Dispatchers.IO + SupervisorJob())
    // Holds the last request given to loadPage, after any type adjustment. It serves the
    // stale-response check, reload, and the default page limit.
    private var lastRequest: ExploreRankRequest? = null
    private val uiStateFlow = MutableStateFlow(ExploreRankingUIState())

    val uiState: StateFlow<ExploreRankingUIState> = uiStateFlow.asStateFlow()

    // An injected scope is left for its owner to cancel. Once an owned scope is cancelled, later
    // loadPage launches do not run.
    fun close() {
        if (ownsScope) scope.cancel()
    }

    // Publishes a newly built state, which discards any rows already shown, before loading. With
    // no request, the market and type come from memory resolution.
    fun refresh(request: ExploreRankRequest? = null) {
        val initialState = buildUiState(request)
        uiStateFlow.value = initialState
        loadPage(request ?: ExploreRankRequestFactory.listPage(initialState.currentMarket, initialState.currentType))
    }

    fun reload() {
        val state = uiStateFlow.value
        // Restarts at offset 0 with the same market, type, sort and limit, so a success replaces
        // the rows instead of appending. Before any load has run, it falls back to the first page
        // for the current state.
        val request = lastRequest?.copy(offset = 0)
            ?: ExploreRankRequestFactory.listPage(state.currentMarket, state.currentType)
        loadPage(request)
    }

    fun loadPage(request: ExploreRankRequest) {
        val marketTypes = filterTypesForMarket(request.market)
        // When the resolver returns a different type than requested, the request is rewritten with
        // that type and its default sort field. A caller's sortField therefore survives only when
        // the type is unchanged.
        val effectiveType = resolveDefaultUseCase(marketTypes, request.type)
        val effectiveRequest = if (effectiveType != request.type) {
            request.copy(
                type = effectiveType,
                sortField = effectiveType.defaultSortField,
            )
        } else {
            request
        }
        // This must be set before the launch, because both callbacks compare against it to drop
        // superseded responses.
        lastRequest = effectiveRequest
        uiStateFlow.update {
            it.copy(
                currentMarket = effectiveRequest.market,
                currentType = effectiveRequest.type,
                availableTypes = marketTypes,
                isLoading = true,
                errorMessage = null,
            )
        }
        scope.launch {
            getRankingPageUseCase(effectiveRequest).fold(
                success = { page ->
                    uiStateFlow.update { current ->
                        // Drop responses for requests that have since been superseded
                        if (lastRequest != effectiveRequest) return@update current
                        // An offset above 0 means a follow-up page, so with 20 rows shown and 20
                        // returned the list becomes 40. An offset of 0 replaces the rows.
                        val rows = if (effectiveRequest.offset > 0) current.rows + page.rows else page.rows
                        current.copy(
                            rows = rows,
                            isLoading = false,
                            isEmpty = rows.isEmpty(),
                            hasMore = page.hasMore,
                            errorMessage = null,
                        )
                    }
                },
                failure = { error ->
                    uiStateFlow.update { current ->
                        if (lastRequest != effectiveRequest) return@update current
                        // A failure keeps the rows already shown, so isEmpty reflects them rather
                        // than the failed page.
                        current.copy(
                            isLoading = false,
                            isEmpty = current.rows.isEmpty(),
                            errorMessage = error.message,
                        )
                    }
                },
            )
        }
    }

    fun selectMarket(
        market: ExploreRankMarket,
        limit: Int = lastRequest?.limit ?: ExploreRankRequestFactory.listPage(market, ExploreRankType.GAINERS).limit,
    ) {
        selectMarketUseCase(market)
        val marketTypes = filterTypesForMarket(market)
        var type = uiStateFlow.value.currentType
        // Keeps the current type when the new market still offers it. Otherwise the memory use
        // case picks one from the new market's types.
        if (type !in marketTypes) {
            type = resolveMemoryUseCase(marketTypes).currentType
        }
        // Rows are not cleared here; the offset-0 load that follows replaces them on success.
        uiStateFlow.update {
            it.copy(
                currentMarket = market,
                currentType = type,
                availableTypes = marketTypes,
                isEmpty = false,
                hasMore = false,
                errorMessage = null,
            )
        }
        loadPage(ExploreRankRequestFactory.listPage(market, type).copy(limit = limit))
    }

    fun selectRankingType(
        type: ExploreRankType,
        limit: Int = lastRequest?.limit ?: ExploreRankRequestFactory.listPage(uiStateFlow.value.currentMarket, type).limit,
    ) {
        val state = uiStateFlow.value
        // A type not offered for the current market is ignored, with no use case call and no load.
        if (type !in state.availableTypes) return

        selectTypeUseCase(type)
        uiStateFlow.update {
            it.copy(
                currentType = type,
                isEmpty = false,
                hasMore = false,
                errorMessage = null,
            )
        }
        loadPage(ExploreRankRequestFactory.listPage(state.currentMarket, type).copy(limit = limit))
    }

    private fun buildUiState(request: ExploreRankRequest?): ExploreRankingUIState {
        if (request != null) {
            val marketTypes = filterTypesForMarket(request.market)
            val effectiveType = resolveDefaultUseCase(marketTypes, request.type)
            return ExploreRankingUIState(
                currentMarket = request.market,
                currentType = effectiveType,
                availableTypes = marketTypes,
            )
        }

        // Uses two memory lookups: the first, with an empty list, only supplies the remembered
        // market, and the second picks a type from that market's allowed types.
        val targetMarketTypes = filterTypesForMarket(resolveMemoryUseCase(emptyList()).currentMarket)
        val memoryState = resolveMemoryUseCase(targetMarketTypes)
        return ExploreRankingUIState(
            currentMarket = memoryState.currentMarket,
            currentType = memoryState.currentType,
            availableTypes = targetMarketTypes,
        )
    }

    // Permission and ready types are read on each call, so a change in either takes effect at the
    // next load or selection.
    private fun filterTypesForMarket(market: ExploreRankMarket): List<ExploreRankType> {
        val permission = getPermissionUseCase()
        return filterTypesUseCase(
            market = market,
            permissionState = permission,
            readyTypes = readyTypesProvider(),
        )
    }
}
