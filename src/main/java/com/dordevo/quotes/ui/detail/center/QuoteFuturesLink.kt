package com.dordevo.quotes.ui.detail.center

/**
 * Suspends; fetchFuturesLinks' result and failures reach the caller as they are.
 */
suspend fun DetailCenterVM.quoteFuturesLink() = fetchFuturesLinks()
