package com.dordevo.quotes.ui.detail.center

/**
 * Must be called from a coroutine; forwards to fetchStockPreIpoDisplay with nothing added.
 */
suspend fun DetailCenterVM.timerPreIpo() = fetchStockPreIpoDisplay()
