package com.dordevo.quotes.ui.detail.center

/**
 * Suspending delegate with no logic of its own, forwarding to fetchAhkDetail.
 */
suspend fun DetailCenterVM.quoteAhkDetail() = fetchAhkDetail()
