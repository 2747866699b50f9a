package com.dordevo.quotes.ui.detail.center

/**
 * No checks on results here; an empty list reaches dispatchTipResults as given.
 */
suspend fun DetailCenterVM.timerTipResults(
    results: List<Any>
) = dispatchTipResults(results)
