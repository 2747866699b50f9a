/*
 * Bridges a (code, message) failure callback to a suspended coroutine by resuming it with an
 * HsNetworkException. It must fire at most once per continuation.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * 失败处理器
 */
class FailureHandler<T>(
	private val continuation: CancellableContinuation<T>,
) : (String, String) -> Unit {
	override fun invoke(p1: String, p2: String) {
		onFailure(p1, p2)
	}
	fun onFailure(code: String, msg: String) {
		// Codes 404 and 405 are marked as not from the server, while any other code, such as 500,
		// is marked as from the server.
		val exception = HsNetworkException(
			code = code,
			msg = msg,
			fromServer = code !in listOf("404", "405")
		)
		continuation.resumeWithException(exception)
	}
}
