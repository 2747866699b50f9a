/*
 * Adapts a cancellable continuation into a one-argument callback that resumes the suspended
 * coroutine with the value passed in.
 */
package com.hs.kmp.biz.quote.options

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ContinuationResumeCallback(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    /**
     * 把结果设置到continuation里，就可以恢复协程的执行了。
     */
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
