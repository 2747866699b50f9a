package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnResult(val  continuation: CancellableContinuation<Any?>): (Any?) -> Unit {
    override fun  invoke(onResult: Any?) {
        // Resumes successfully with the result, which may be null.
        continuation.resumeWith(Result.success(onResult))
    }
}
