/*
 * Collects a shared flow of Events until the collecting coroutine is cancelled, handing each value
 * to success through a SharedFlowCollector.
 */
package com.dordevo.trade.placeorder.main.ui

import com.hs.kmp.biz.event.Events
import kotlinx.coroutines.flow.MutableSharedFlow

private suspend inline fun <T> MutableSharedFlow<Events>.collectSharedFlow(
    noinline success: (T) -> Unit
) {
    collect(SharedFlowCollector(success))
}
