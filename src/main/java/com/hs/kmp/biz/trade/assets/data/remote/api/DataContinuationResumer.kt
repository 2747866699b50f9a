/*
 * Hands the value from a data-center data callback straight to a suspended coroutine, resuming it
 * normally with that value.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * @desc
 * 数据中心回调数据并结束挂起
 */
internal class DataContinuationResumer<T>(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
