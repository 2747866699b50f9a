package com.dordevo.quotes.ui.detail.center

/**
 * Always passes true to fetchAdrDetail and returns its result.
 */
suspend fun DetailCenterVM.timerAdrDetail() = fetchAdrDetail(true)
