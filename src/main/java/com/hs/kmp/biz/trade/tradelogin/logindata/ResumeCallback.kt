/*
 * Wraps a continuation as a callback that resumes it with the bean it receives, including null.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeCallback(private val continuation: CancellableContinuation<BondCheckPwdBean?>) : (BondCheckPwdBean?) -> Unit {

    override fun invoke(bean: BondCheckPwdBean?) {
        continuation.resume(bean)
    }
}
