/*
 * Resumes a waiting coroutine successfully with the delivered list, which may be null.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class MultiFundFlowResultCallback(
    private val continuation: CancellableContinuation<List<MultiFundDistributionBean>?>,
) : (List<MultiFundDistributionBean>?) -> Unit {
    /**
     * Invoke at most once per continuation, because a second resume of the same continuation
     * throws IllegalStateException.
     */
    override fun invoke(result: List<MultiFundDistributionBean>?) {
        // 协程唤起
        continuation.resumeWith(Result.success(result))
    }
}
