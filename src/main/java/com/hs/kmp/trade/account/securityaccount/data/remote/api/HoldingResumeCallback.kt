/*
 * Resumes a suspended coroutine from data-center callbacks: cache and server data resume it with
 * the nullable result, and a failure resumes it with an HsNetworkException carrying the code and
 * message.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecurityAccountDataDto
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class HoldingResumeCallback(
    private val resumeContinuation: CancellableContinuation<SecurityAccountDataDto?>
) : DcCallBack<SecurityAccountDataDto> {
    /**
     * Cache data ends the suspension the same way server data does, so the caller cannot tell
     * which source answered.
     */
    override fun onCache(data: SecurityAccountDataDto?) {
        resumeContinuation.resume(data)
    }

    override fun onSuccess(data: SecurityAccountDataDto?) {
        resumeContinuation.resume(data)
    }

    override fun failed(code: String, msg: String) {
        resumeContinuation.resumeWithException(HsNetworkException(code, msg))
    }
}
