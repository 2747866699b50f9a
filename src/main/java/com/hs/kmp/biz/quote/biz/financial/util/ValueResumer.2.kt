package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class ValueResumer(
    private val continuation: CancellableContinuation<CryptocurrencyIntroductionRaw?>,
) : (CryptocurrencyIntroductionRaw?) -> Unit {
    /**
     * Resumes with the given value, including null. A continuation accepts only one resume.
     */
    override fun invoke(value: CryptocurrencyIntroductionRaw?) {
        continuation.resume(value)
    }
}
