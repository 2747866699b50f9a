package com.hs.kmp.biz.quote.options

import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FailureResumer(
    private val continuation: CancellableContinuation<OptionMoveClosePriceData?>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // Codes "404" and "405" pass false as the third argument. Every other code passes true.
        continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405")))
    }
}
