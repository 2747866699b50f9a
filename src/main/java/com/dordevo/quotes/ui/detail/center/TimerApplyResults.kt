package com.dordevo.quotes.ui.detail.center

/**
 * Returns Unit, so any value from dispatchQuoteResults is dropped.
 */
suspend fun DetailCenterVM.timerApplyResults(results: List<Any>) {
    dispatchQuoteResults(results)
}
