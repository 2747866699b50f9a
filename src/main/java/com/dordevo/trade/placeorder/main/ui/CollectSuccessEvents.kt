/*
 * Collects EventDispatcher.eventFlow and calls success only for events whose class is exactly
 * SuccessEvent, as filtered by SuccessEventCollector.
 */
package com.dordevo.trade.placeorder.main.ui

import com.hs.kmp.biz.event.EventDispatcher
import com.dordevo.trade.placeorder.main.ui.PlaceOrderFragment.SuccessEvent

private suspend inline fun collectSuccessEvents(noinline success: (SuccessEvent) -> Unit) {
    EventDispatcher.eventFlow.collect(SuccessEventCollector(success))
}
