/*
 * Subscribes to a SharedFlow from a LifecycleOwner's lifecycleScope and collects only while the
 * owner is at least STARTED. The value already cached at subscription is recorded first, so later
 * emissions equal to the last delivered value are skipped. The sticky variant delivers the first
 * collected value even when it equals that cache.
 */
package com.hs.kmp.biz.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 *  sharedFlow 数据订阅，传入存活LifecycleOwner
 */
fun <T> SharedFlow<T>.observe(
    owner: LifecycleOwner,
    isSticky: Boolean = false,
    success: (T) -> Unit
) {
    owner.lifecycleScope.launch {
        val thisFlow = this@observe
        // 当前已缓存的值
        val lastValue = when {
            thisFlow is StateFlow<T> -> thisFlow.value
            thisFlow.replayCache.isNotEmpty() -> thisFlow.replayCache[0]
            else -> null
        }
        val lastResult = StickyValue(lastValue, isSticky)

        // 生命周期达到STARTED时收集，低于该状态时停止收集
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            thisFlow.collect {
                // lastResult is created outside repeatOnLifecycle, so when collection restarts, an
                // unchanged replayed value is not delivered again.
                if (lastResult.isSticky || lastResult.result != it) {
                    lastResult.result = it
                    // 粘性标志只生效一次，执行后清除
                    lastResult.isSticky = false
                    success(it)
                }
            }
        }
    }
}

/**
 * 粘性订阅，即使值未变化也会先执行一次闭包
 */
fun <T> SharedFlow<T>.observeSticky(
    owner: LifecycleOwner,
    success: (T) -> Unit
) {
    observe(owner, true, success)
}
