/*
 * Holds everything the AI watchlist view renders. The defaults describe an idle HK tab with empty
 * texts. The derived getters choose the text and highlight id from textState.
 */
package com.hs.kmp.biz.quote.aiwatchlist.presentation

import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistTab

data class AiWatchlistUIState(
    val tab: AiWatchlistTab = AiWatchlistTab.HK,
    val showEntry: Boolean = false,
    val textState: AiWatchlistTextState = AiWatchlistTextState.IDLE,
    val bubbleText: String = "",
    val fallbackText: String = "",
    val highlightId: String = "",
    val redirectType: String = "",
    val redirectValueJson: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isFallbackTextMissing: Boolean = false,
) {
    val isHighlight: Boolean
        get() = textState == AiWatchlistTextState.HIGHLIGHT

    /**
     * Empty unless highlighted, so a click in the fallback or idle state carries no highlight id.
     */
    val clickHighlightId: String
        get() = if (textState == AiWatchlistTextState.HIGHLIGHT) highlightId else ""

    val displayText: String
        get() = when (textState) {
            AiWatchlistTextState.HIGHLIGHT -> bubbleText
            // IDLE shows the fallback text, which is empty until a load succeeds.
            AiWatchlistTextState.IDLE,
            AiWatchlistTextState.FALLBACK,
            -> fallbackText
        }
}
