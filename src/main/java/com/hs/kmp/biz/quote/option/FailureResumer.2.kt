package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

/**
 * 失败继续处理器
 */
class FailureResumer<T>(
	private val continuation: CancellableContinuation<T>,
) : (String, String) -> Unit {
	override fun invoke(p1: String, p2: String) {
		resumeFailure(p1, p2)
	}
	/**
	 * Codes "404" and "405" give isShowToast false. Every other code, including an empty one,
	 * shows a toast.
	 */
	fun resumeFailure(code: String, msg: String) {
		val exception = HsNetworkException(
			code = code,
			msg = msg,
			fromServer = code !in listOf("404", "405")
		)
		continuation.resumeWith(Result.failure(exception))
	}
}
