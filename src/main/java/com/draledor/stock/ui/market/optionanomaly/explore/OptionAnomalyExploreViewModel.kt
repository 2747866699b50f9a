/*
 * Loads the option anomaly market list off the main thread and exposes it as one UI state flow,
 * keeping earlier items on screen while loading or after a failure. Only one load runs at a time,
 * and forceRefresh supersedes whatever load is running.
 */
package com.draledor.stock.ui.market.optionanomaly.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyUiMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OptionAnomalyExploreViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(OptionAnomalyExploreUiState())
    val state: StateFlow<OptionAnomalyExploreUiState> = mutableState.asStateFlow()

    private var refreshJob: Job? = null

    /**
     * Only forceRefresh bumps this; each job captures it at launch and publishes only if it still
     * matches.
     */
    @Volatile
    private var generation = 0L

    fun reload() {
        refresh(generation)
    }

    fun forceRefresh() {
        // Clearing the job lets the active-job guard in refresh pass, so a new load always starts.
        generation++
        refreshJob?.cancel()
        refreshJob = null
        refresh(generation)
    }

    private fun refresh(reloadGeneration: Long) {
        if (refreshJob?.isActive == true) {
            return
        }

        // The spinner shows only when nothing is on screen yet; otherwise the old items stay
        // visible during the load.
        val staleItems = mutableState.value.items
        mutableState.value = OptionAnomalyExploreUiState(
            isLoading = staleItems.isEmpty(),
            items = staleItems,
        )

        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            val data = runCatching {
                OptionMoveFilterService.queryMarketList(0, 2).getOrNull()
            }.getOrNull()

            val nextState = if (data == null) {
                // A thrown exception or missing result keeps the old items, and flags an error
                // only if there are none.
                OptionAnomalyExploreUiState(
                    items = staleItems,
                    hasError = staleItems.isEmpty()
                )
            } else {
                OptionAnomalyExploreUiState(
                    items = OptionAnomalyUiMapper.map(
                        data.optionStrategyVoResList,
                        2,
                        2,
                    ),
                )
            }

            withContext(Dispatchers.Main) {
                // A newer forced refresh supersedes this result
                if (reloadGeneration != generation) {
                    return@withContext
                }
                mutableState.value = nextState
            }
        }
    }
}
