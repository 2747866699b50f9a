package com.dordevo.quotes.ui.detail.center

/**
 * Returns the result of fetchFuturesLinks unchanged, with no extra logic.
 */
suspend fun DetailCenterVM.timerFuturesLink() = fetchFuturesLinks()
