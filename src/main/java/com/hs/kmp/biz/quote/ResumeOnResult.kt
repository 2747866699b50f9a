/*
 * Resumes the stored continuation with whatever value the callback receives; the cast is
 * unchecked, so the type is not checked here.
 */
package com.hs.kmp.biz.quote

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeOnResult(private val continuation: CancellableContinuation<*>) : (Any?) -> Unit {
	
	override fun invoke(value: Any?) {
		@Suppress("unchecked_cast")
		(continuation as CancellableContinuation<Any?>).resume(value)
	}
}
