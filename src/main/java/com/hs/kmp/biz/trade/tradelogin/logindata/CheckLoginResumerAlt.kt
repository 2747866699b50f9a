/*
 * Resumes a suspended coroutine with a successful result when invoked as an (Any?) -> Unit
 * callback.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation

/**
 * 协程结果恢复器
 *
 * 功能与 CheckLoginResumer 相同
 */
class CheckLoginResumerAlt(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    /**
     * A continuation may be resumed only once, so fire this at most once per suspension.
     */
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
