package com.dordevo.quotes.ui.detail.center

/**
 * Returns the result of queryFuturesLinks2 unchanged, with no extra logic.
 */
suspend fun DetailCenterVM.timerFuturesLink() = queryFuturesLinks2()
