package com.dordevo.quotes.ui.detail.center

/**
 * No checks on results here; an empty list reaches applyTipResults as given.
 */
suspend fun DetailCenterVM.timerTipResults(
    results: List<Any>
) = applyTipResults(results)
