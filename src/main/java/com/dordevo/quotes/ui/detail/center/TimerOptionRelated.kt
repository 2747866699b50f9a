package com.dordevo.quotes.ui.detail.center

/**
 * Suspends and passes queryOptionRelative's result and any exception on unchanged.
 */
suspend fun DetailCenterVM.timerOptionRelated() = queryOptionRelative()
