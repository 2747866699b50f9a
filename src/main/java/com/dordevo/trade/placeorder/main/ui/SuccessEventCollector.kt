package com.dordevo.trade.placeorder.main.ui

import com.hs.kmp.biz.event.Events
import com.dordevo.trade.placeorder.main.ui.PlaceOrderFragment.SuccessEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only SuccessEvent values from the stream of all Events to action; every other event is
 * dropped.
 */
internal class SuccessEventCollector(
    private val action: (SuccessEvent) -> Unit
) : FlowCollector<Events> {

    // Only events of exactly this class are forwarded, subclasses are ignored
    override suspend fun emit(value: Events) {
        if (value::class.java == SuccessEvent::class.java) {
            action(value as SuccessEvent)
        }
    }

}
