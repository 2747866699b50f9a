package com.hs.kmp.biz.quote.option

import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

/**
 * 成功继续处理器
 */
class SuccessResumerCopy<T>(
	private val continuation: CancellableContinuation<T>,
) : (T) -> Unit {
	override fun invoke(p1: T) {
		resumeResult(p1)
	}
	/**
	 * Resumes the suspended caller with the value. Call this at most once per continuation.
	 */
	fun resumeResult(value: T) {
		continuation.resumeWith(Result.success(value))
	}
}
