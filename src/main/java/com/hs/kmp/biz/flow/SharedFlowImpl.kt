/*
 * Adds ways to collect an HsSharedFlow on a dispatcher, a given scope or an Android lifecycle. The
 * lifecycle variant records the replayed latest result before it starts, then filters results by
 * identity. As a result, restarting in STARTED does not redeliver a result that was already seen.
 */
package com.hs.kmp.biz.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 轻量级流实现；observeOnLifecycle 不会重复分发订阅前已有的最新值
 */
class SharedFlowImpl<T> : HsSharedFlow<T>() {
    /**
     * filter 返回 true 时跳过该结果
     */
    private suspend fun collectWithFilter(
        success: (T) -> Unit,
        failed: ((HsNetworkException) -> Unit)?,
        filter: ((HsSharedFlow.Result<T>) -> Boolean)?,
    ) {
        getSharedFlow().collect(FilteredCollector(filter, success, failed))
    }

    /**
     * The replay cache holds at most one entry, so this is the latest result, or null before any
     * emit.
     */
    private fun latestResult(): HsSharedFlow.Result<T>? = getSharedFlow().replayCache.firstOrNull()

    fun launch(dispatcher: CoroutineDispatcher, success: (T) -> Unit, failed: ((HsNetworkException) -> Unit)?) {
        // Each call launches a separate collector in a new scope built from the dispatcher, and
        // that collector first receives the replayed latest result.
        with(CoroutineScope(dispatcher)) { launch { collect(success, failed) } }
    }

    fun launch(scope: CoroutineScope, success: (T) -> Unit, failed: ((HsNetworkException) -> Unit)?) {
        with(scope) { launch { collect(success, failed) } }
    }

    /**
     * 申明周期 [lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED)]
     * 在 Activity/Fragment 的【lifecycleScope】
     */
    fun observeOnLifecycle(owner: LifecycleOwner, success: (T) -> Unit) {
        observeOnLifecycle(owner, success, null)
    }

    fun observeOnLifecycle(owner: LifecycleOwner, success: (T) -> Unit, failed: ((HsNetworkException) -> Unit)?) {
        with(owner.lifecycleScope) {
            launch {
                var lastValue = latestResult()
                owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collectWithFilter(success, failed) {
                        // The check uses identity: each emit wraps a new Result, so an equal value
                        // emitted again is still delivered. For example, A emitted before
                        // observing is skipped on replay, then B is delivered, and after a restart
                        // B's replay is skipped.
                        val equal = (lastValue === it)
                        if (!equal) {
                            lastValue = it
                        }
                        equal
                    }
                }
            }
        }
    }
}
