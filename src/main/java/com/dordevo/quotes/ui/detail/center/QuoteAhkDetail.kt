package com.dordevo.quotes.ui.detail.center

/**
 * Suspending delegate with no logic of its own, forwarding to queryAhkDetail2.
 */
suspend fun DetailCenterVM.quoteAhkDetail() = queryAhkDetail2()
