/*
 * Publishes request lifecycle events on a shared flow. It remembers whether any success has been
 * emitted and adds that flag to every event.
 */
package com.hs.kmp.trade.account.common.presentation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class RequestStateEventEmitter {

    /**
     * Late collectors receive the latest event. tryEmit never suspends, so when a collector's
     * buffer is full the event is dropped.
     */
    private val mutableEvents = MutableSharedFlow<RequestStateEvent>(
        replay = 1,
        extraBufferCapacity = 1,
    )

    private var hasSucceededOnce: Boolean = false

    val events: SharedFlow<RequestStateEvent> = mutableEvents.asSharedFlow()

    fun emitLoading() {
        mutableEvents.tryEmit(
            RequestStateEvent.Loading(hasSucceededOnce = hasSucceededOnce),
        )
    }

    fun emitSuccess(isNoData: Boolean = false) {
        mutableEvents.tryEmit(
            RequestStateEvent.Success(
                hasSucceededOnce = hasSucceededOnce,
                isFirstSuccess = !hasSucceededOnce,
                isNoData = isNoData,
            ),
        )
        // The flag is set after emitting. The first success therefore carries hasSucceededOnce
        // false and isFirstSuccess true, and later successes carry the reverse.
        hasSucceededOnce = true
    }

    fun emitFailure() {
        mutableEvents.tryEmit(
            RequestStateEvent.Failure(hasSucceededOnce = hasSucceededOnce),
        )
    }
}
