package com.dordevo.quotes.ui.detail.center

/**
 * Returns the result of fetchCryptoRelation unchanged, with no extra logic.
 */
suspend fun DetailCenterVM.timerCryptoLink() = fetchCryptoRelation()
