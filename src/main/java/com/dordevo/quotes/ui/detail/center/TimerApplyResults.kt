package com.dordevo.quotes.ui.detail.center

/**
 * Returns Unit, so any value from applyQuoteResults is dropped.
 */
suspend fun DetailCenterVM.timerApplyResults(results: List<Any>) {
    applyQuoteResults(results)
}
