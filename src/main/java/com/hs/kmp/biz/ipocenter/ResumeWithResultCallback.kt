/*
 * Completes the suspended IPO dashboard call with the result bean, null included. Invoke it once
 * per continuation only.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 成功回调：以返回值结束协程
 */
internal class ResumeWithResultCallback(private val continuation: CancellableContinuation<IPODashbroadBean?>) {

    fun onResult(result: IPODashbroadBean?) {
        continuation.resume(result)
    }
}
