/*
 * Holds the AI watchlist screen state for one tab and exposes it as a read-only StateFlow. load
 * first marks the state as loading, then fetches the entry on a coroutine and replaces the whole
 * state with either the mapped entry or an error. clearHighlight turns a highlighted state into
 * fallback. close stops the current load.
 */
package com.hs.kmp.biz.quote.aiwatchlist.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistEntry
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistTab
import com.hs.kmp.biz.quote.aiwatchlist.domain.usecase.GetAiWatchlistEntryUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiWatchlistPresenter(
    private val getEntryUseCase: GetAiWatchlistEntryUseCase,
    coroutineScope: CoroutineScope?,
) {
    // Only a scope created here is cancelled on close.
    private val ownsScope = coroutineScope == null
    /**
     * Without a caller scope, work runs on Dispatchers.IO under a SupervisorJob, so one failed
     * child does not cancel the scope.
     */
    private val scope = coroutineScope ?: CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mutableUiState = MutableStateFlow(AiWatchlistUIState())
    val uiState: StateFlow<AiWatchlistUIState> = mutableUiState.asStateFlow()

    private var loadJob: Job? = null

    fun load(tab: AiWatchlistTab) {
        // Sets the tab and loading flag and clears any earlier error before the fetch starts.
        mutableUiState.update { state ->
            state.copy(
                tab = tab,
                isLoading = true,
                errorMessage = null,
            )
        }
        // Keeps at most one tracked fetch; an older fetch cancelled while suspended never writes
        // its result.
        loadJob?.cancel()
        loadJob = scope.launch {
            when (val result = getEntryUseCase(tab)) {
                is Result.Success -> {
                    mutableUiState.value = result.value.toUiState(tab)
                }
                is Result.Failure -> {
                    // A fresh state resets the entry fields to defaults, textState to IDLE and
                    // isLoading to false.
                    mutableUiState.value = AiWatchlistUIState(
                        tab = tab,
                        errorMessage = result.error.message,
                    )
                }
            }
        }
    }

    fun loadRaw(tabRawValue: String) {
        // An unknown tab string is ignored, with no state change and no load.
        val tab = AiWatchlistTab.fromRawValue(tabRawValue) ?: return
        load(tab)
    }

    fun clearHighlight() {
        val state = mutableUiState.value
        // Only HIGHLIGHT moves to FALLBACK; IDLE and FALLBACK stay as they are.
        if (state.textState != AiWatchlistTextState.HIGHLIGHT) {
            return
        }
        mutableUiState.value = state.copy(
            textState = AiWatchlistTextState.FALLBACK,
        )
    }

    fun close() {
        loadJob?.cancel()
        // A scope passed in by the caller is left running.
        if (ownsScope) {
            scope.cancel()
        }
    }

    private fun AiWatchlistEntry.toUiState(tab: AiWatchlistTab): AiWatchlistUIState {
        return AiWatchlistUIState(
            tab = tab,
            showEntry = showEntry,
            textState = if (isBubbleVisible()) AiWatchlistTextState.HIGHLIGHT else AiWatchlistTextState.FALLBACK,
            bubbleText = bubbleText,
            fallbackText = fallbackText,
            highlightId = highlightId,
            redirectType = redirectType,
            redirectValueJson = redirectValueJson,
            isLoading = false,
            errorMessage = null,
            isFallbackTextMissing = isFallbackTextBlank(),
        )
    }
}
