/*
 * A process-wide event bus where emit pushes into one shared flow that replays one event, so a new
 * collector of eventFlow first receives the most recent event. Callers get only the read-only
 * view.
 */
package com.hs.kmp.biz.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object EventDispatcher {
    internal val _eventFlow = MutableSharedFlow<Events>(
        replay = 1,
    )

    private val sharedEventFlow: SharedFlow<Events> = _eventFlow.asSharedFlow()

    val eventFlow: SharedFlow<Events>
        get() = sharedEventFlow

    suspend fun emit(events: Events) {
        _eventFlow.emit(events)
    }
}
