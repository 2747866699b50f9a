/*
 * Resumes the waiting IPO dashboard continuation with the payload, possibly null. A second resume
 * on the same continuation throws.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 成功回调：以返回数据结束协程
 */
internal class ResumeWithPayloadCallback(private val continuation: CancellableContinuation<IPODashbroadBean?>) {

    fun onPayload(payload: IPODashbroadBean?) {
        continuation.resume(payload)
    }
}
