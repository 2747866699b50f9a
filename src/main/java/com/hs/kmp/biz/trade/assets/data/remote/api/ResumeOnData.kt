/*
 * Callback that resumes a suspended caller successfully with whatever value the framework
 * delivers, untyped.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnData(val  continuation: CancellableContinuation<Any?>): (Any?) -> Unit {
    override fun  invoke(onData: Any?) {
        continuation.resumeWith(Result.success(onData))
    }
}
