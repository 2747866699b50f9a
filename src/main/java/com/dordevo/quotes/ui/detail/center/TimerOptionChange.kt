package com.dordevo.quotes.ui.detail.center

/**
 * Coroutine-only call; returns whatever queryOptionChange produces, with nothing added.
 */
suspend fun DetailCenterVM.timerOptionChange() = queryOptionChange()
