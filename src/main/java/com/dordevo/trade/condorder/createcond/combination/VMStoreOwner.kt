/*
 * Holds one scope's ViewModelStore and the hosts bound to it. bindHost observes each host's
 * lifecycle; on ON_DESTROY the host is dropped, and once none remain the owner finds its entry in
 * the owners map by identity, clears its ViewModels and removes the entry, so the next request for
 * that name builds a new owner.
 */
package com.dordevo.trade.condorder.createcond.combination

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 按作用域持有 ViewModelStore，并跟踪绑定的宿主；
 * 最后一个宿主销毁时清空 ViewModel 并移出缓存。
 */
class VMStoreOwner : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
    private val hosts = ArrayList<LifecycleOwner>()

    /** 宿主销毁时解绑；没有宿主时清空 ViewModelStore 并从缓存中移除 */
    private fun onHostEvent(
        owner: VMStoreOwner,
        host: LifecycleOwner,
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.hosts.remove(host)
            if (owner.hosts.isEmpty()) {
                owners.entries.find { it.value === owner }?.let {
                    owner.viewModelStore.clear()
                    owners.remove(it.key)
                }
            }
        }
    }

    fun bindHost(host: LifecycleOwner) {
        // A host bound twice gets a single observer, so one destroy event removes it once.
        if (hosts.contains(host)) return
        hosts.add(host)
        host.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                this@VMStoreOwner.onHostEvent(this@VMStoreOwner, host, source, event)
            }
        })
    }
}
