package com.dordevo.quotes.ui.detail.center

/**
 * Always passes true to queryAdrDetail2 and returns its result.
 */
suspend fun DetailCenterVM.timerAdrDetail() = queryAdrDetail2(true)
