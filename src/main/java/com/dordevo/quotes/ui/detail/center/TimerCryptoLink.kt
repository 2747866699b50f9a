package com.dordevo.quotes.ui.detail.center

/**
 * Returns the result of queryCryptoRelation unchanged, with no extra logic.
 */
suspend fun DetailCenterVM.timerCryptoLink() = queryCryptoRelation()
