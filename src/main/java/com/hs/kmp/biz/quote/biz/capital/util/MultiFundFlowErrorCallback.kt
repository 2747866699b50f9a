/*
 * Turns an error callback's code and message into an HsNetworkException and resumes the waiting
 * coroutine with that failure.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class MultiFundFlowErrorCallback(
    private val continuation: CancellableContinuation<List<MultiFundDistributionBean>?>,
) : (String, String) -> Unit {

    /**
     * The third exception argument is false only for codes "404" and "405"; any other code, "500"
     * for example, gives true.
     */
    override fun invoke(code: String, msg: String) {
        //协程唤起
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                !(code == "404" || code == "405"),
            ),
        )
    }
}
