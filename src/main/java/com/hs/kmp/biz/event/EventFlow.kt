/*
 * Fans events from one shared dispatcher flow out to per-owner subscription flows. On object load,
 * a coroutine on Dispatchers.Default collects EventDispatcher.eventFlow and re-emits each event
 * into matching subscriptions. emit feeds that flow, emitSticky first records the event per class,
 * and cancel passes an owner to EventUtils.
 */
package com.hs.kmp.biz.event

import com.hs.kmp.baselib.logger.HSKLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 事件总线
 */
object EventFlow {

    /**
     * Keyed by owner object; one owner may hold several subscriptions.
     */
    internal val flowMap   = ConcurrentHashMap<Any, CopyOnWriteArrayList<EventUtils.Companion.Subscription>>()
    internal val stickyMap = ConcurrentHashMap<KClass<*>, Events>()
    internal val jobMap    = ConcurrentHashMap<Any, MutableList<Job>>()

    init {
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            EventDispatcher.eventFlow.collect { event ->
                HSKLog.d("EventDispatcherExt", "collect: ${event.javaClass.simpleName}")
                // Forward the event to every subscription registered for its exact class
                for ((_, list) in flowMap) {
                    // Matching uses exact class equality, so a subclass event does not reach a
                    // subscription for its supertype.
                    list.filter { sub -> sub.clazz == event::class }.forEach {
                        @Suppress("UNCHECKED_CAST")
                        (it.flow as MutableSharedFlow<Events>).emit(event)
                    }
                }
            }
        }
    }

    /**
     * 取消订阅
     * @param any 所属主体 (生命周期化)
     */
    fun cancel(any: Any) {
        EventUtils.removeSubscription(any)
        EventUtils.cancel(any)
    }

    /**
     * 发送事件
     * @param events 事件(实现Events接口)
     */
    suspend fun emit(events: Events) {
        EventDispatcher._eventFlow.emit(events)
    }

    /**
     * 发送粘性事件
     * @param events 事件(实现Events接口)
     */
    suspend fun emitSticky(events: Events) {
        // Keeps only the latest sticky event per class, stored before emitting.
        stickyMap[events::class] = events
        emit(events)
    }

}
