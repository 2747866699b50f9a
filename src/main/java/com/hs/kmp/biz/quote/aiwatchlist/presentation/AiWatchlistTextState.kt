/*
 * IDLE until a loaded entry sets HIGHLIGHT, which shows the bubble text, or FALLBACK.
 */
package com.hs.kmp.biz.quote.aiwatchlist.presentation

enum class AiWatchlistTextState {
    IDLE,
    HIGHLIGHT,
    FALLBACK,
}
