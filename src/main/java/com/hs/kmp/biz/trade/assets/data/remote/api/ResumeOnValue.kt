/*
 * Callback that resumes its continuation successfully with whatever value it receives, null
 * included.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation

class ResumeOnValue(
    private val continuation: CancellableContinuation<Any?>
) : ((Any?) -> Unit) {

    override fun invoke(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }

}
