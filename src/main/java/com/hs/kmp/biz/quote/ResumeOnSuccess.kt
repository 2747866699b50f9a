/*
 * Resumes the stored continuation with the success value; calling it twice would resume twice,
 * which coroutines reject.
 */
package com.hs.kmp.biz.quote

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeOnSuccess(private val continuation: CancellableContinuation<*>) : (Any?) -> Unit {
	
	override fun invoke(value: Any?) {
		(continuation as CancellableContinuation<Any?>).resume(value)
	}
}
