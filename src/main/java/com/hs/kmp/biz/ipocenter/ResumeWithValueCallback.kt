/*
 * Resumes the suspended IPO dashboard continuation with the value, which may be null. The
 * continuation accepts only one resume.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 成功回调：以返回值结束协程
 */
internal class ResumeWithValueCallback(private val continuation: CancellableContinuation<IPODashbroadBean?>) {

    fun onValue(value: IPODashbroadBean?) {
        continuation.resume(value)
    }
}
