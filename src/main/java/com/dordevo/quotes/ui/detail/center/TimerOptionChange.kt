package com.dordevo.quotes.ui.detail.center

/**
 * Coroutine-only call; returns whatever fetchOptionChange produces, with nothing added.
 */
suspend fun DetailCenterVM.timerOptionChange() = fetchOptionChange()
