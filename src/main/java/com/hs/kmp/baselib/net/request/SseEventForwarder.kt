/*
 * Forwards each server-sent event unchanged to a wrapped FlowCollector, so an SSE session's events
 * reach an outer flow.
 */
package com.hs.kmp.baselib.net.request

import io.ktor.sse.ServerSentEvent

import kotlinx.coroutines.flow.FlowCollector

// SSE 事件转发器
class SseEventForwarder(
    private val collector: FlowCollector<ServerSentEvent>,
) : FlowCollector<ServerSentEvent> {
    override suspend fun emit(value: ServerSentEvent) {
        collector.emit(value)
    }
}
