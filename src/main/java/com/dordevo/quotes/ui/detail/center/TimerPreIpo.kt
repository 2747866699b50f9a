package com.dordevo.quotes.ui.detail.center

/**
 * Must be called from a coroutine; forwards to queryStockPreIpoDisplay2 with nothing added.
 */
suspend fun DetailCenterVM.timerPreIpo() = queryStockPreIpoDisplay2()
