/*
 * Resumes the held continuation with the callback value, the same way SuccessResumer does.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SuccessResumerAlt(
    private val cont: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        cont.resume(value)
    }
}
