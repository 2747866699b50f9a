package com.hs.kmp.biz.quote.options

import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SuccessResumer(
    private val continuation: CancellableContinuation<OptionMoveClosePriceData?>,
) : (OptionMoveClosePriceData?) -> Unit {
    /**
     * Passes null through unchanged. Call at most once per continuation, because a second resume
     * throws.
     */
    override fun invoke(response: OptionMoveClosePriceData?) {
        continuation.resume(response)
    }
}
