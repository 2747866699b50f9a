package com.dordevo.quotes.ui.detail.center

/**
 * Suspends; queryFuturesLinks2' result and failures reach the caller as they are.
 */
suspend fun DetailCenterVM.quoteFuturesLink() = queryFuturesLinks2()
