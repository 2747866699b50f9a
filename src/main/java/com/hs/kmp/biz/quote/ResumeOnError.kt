/*
 * Error callback that fails the waiting coroutine with an HsNetworkException whose third argument
 * is false only for codes "404" and "405".
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ResumeOnError(private val continuation: CancellableContinuation<*>) : (String, String) -> Unit {
	override fun invoke(code: String, msg: String) {
		(continuation as CancellableContinuation<HsNetworkException>).resumeWithException(
			HsNetworkException(code, msg, code !in listOf("404", "405"))
		)
	}
}
