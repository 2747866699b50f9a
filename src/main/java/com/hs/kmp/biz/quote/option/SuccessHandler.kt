/*
 * Wraps a continuation as a (T) -> Unit callback that resumes it successfully with the value. Call
 * it at most once.
 */
package com.hs.kmp.biz.quote.option

import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

/**
 * 成功处理器
 */
class SuccessHandler<T>(
	private val continuation: CancellableContinuation<T>,
) : (T) -> Unit {
	override fun invoke(p1: T) {
		onSuccess(p1)
	}
	fun onSuccess(value: T) {
		continuation.resumeWith(Result.success(value))
	}
}
