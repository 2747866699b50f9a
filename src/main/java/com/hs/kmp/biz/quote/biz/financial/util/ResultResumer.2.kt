package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class ResultResumer(
    private val continuation: CancellableContinuation<CryptocurrencyIntroductionRaw?>,
) : (CryptocurrencyIntroductionRaw?) -> Unit {
    /**
     * Passes a value callback to the continuation; calling it twice throws IllegalStateException.
     */
    override fun invoke(value: CryptocurrencyIntroductionRaw?) {
        continuation.resume(value)
    }
}
