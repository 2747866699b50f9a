/*
 * Adapts a single-value success callback so that it resumes a coroutine continuation with that
 * value.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** success(result){ resume(result) } */
class SuccessResumer(
    private val cont: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        cont.resume(value)
    }
}
