/*
 * Sends and subscribes to VisibleNotification events. Sending launches a coroutine that emits to
 * EventFlow. Subscribing builds one flow per call, seeds it with any sticky event, and registers
 * it under the subscriber in EventUtils. It then collects that flow, either bound to a
 * LifecycleOwner or in a Main-dispatcher coroutine.
 */
@file:JvmName("VisibleNotificationKt")

package com.draledor.stock.bus.trade

import com.hs.kmp.biz.event.EventFlow
import com.hs.kmp.biz.event.EventUtils
import com.hs.kmp.biz.flow.SingleCacheSharedFlow
import com.hs.kmp.biz.flow.observe
import com.hs.kmp.biz.util.observeLifecycle
import com.draledor.stock.coroutine.launchInScope
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 发送可见状态事件
 */
fun emitVisibleNotification(isVisible: Boolean) {
    launchInScope {
        EventFlow.emit(VisibleNotification(isVisible))
    }
}

/**
 * 订阅可见状态事件，存在粘性事件时先收到该事件
 */
fun flowVisibleNotification(any: Any, block: VisibleNotification.() -> Unit) {
    var flow: MutableSharedFlow<VisibleNotification>
    // A StateFlow starts out holding the sticky event, so the new collector receives that event
    // first.
    if (EventUtils.containsStickyEvent(VisibleNotification::class)) {
        flow = MutableStateFlow(EventUtils.getStickyEvent(VisibleNotification::class) as VisibleNotification)
    } else {
        flow = SingleCacheSharedFlow()
    }
    var subscriptions = EventUtils.getSubscriptions(any)
    // Only the first subscription for this object creates its list, so the lifecycle removal hook
    // is added once per owner.
    if (subscriptions == null) {
        subscriptions = CopyOnWriteArrayList<EventUtils.Companion.Subscription>()
        EventUtils.setSubscription(any, subscriptions)
        if (any is LifecycleOwner) {
            // 随生命周期移除订阅
            any.lifecycle.observeLifecycle { EventUtils.removeSubscription(any) }
        }
    }
    subscriptions.add(EventUtils.Companion.Subscription(VisibleNotification::class, flow))

    if (any is LifecycleOwner) {
        flow.observe(any, true, block)
    } else {
        // Subscribers without a lifecycle get a Main-dispatcher coroutine, and its job is recorded
        // against the subscriber in EventUtils.
        val job = (CoroutineScope(Dispatchers.Main).launch {
            flow.collect {
                block(it)
            }
        })
        EventUtils.addJob(any, job)
    }
}
