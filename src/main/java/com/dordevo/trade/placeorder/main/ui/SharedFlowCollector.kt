/*
 * Implements FlowCollector for Events. It casts each emitted value to T without a runtime check
 * and passes it to action.
 */
package com.dordevo.trade.placeorder.main.ui

import com.hs.kmp.biz.event.Events
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class SharedFlowCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<Events> {

    override suspend fun emit(value: Events) {
        // Because of erasure, the cast is not verified here.
        action(value as T)
    }
}
