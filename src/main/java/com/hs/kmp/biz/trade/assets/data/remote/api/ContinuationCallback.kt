/*
 * Bridges the data-center callback to a suspending coroutine. Cached or server data, possibly
 * null, resumes the continuation with the DTO. A failure resumes it with an HsNetworkException
 * carrying the code and message.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockAssetAndPositionDto
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.intf.DcCallBack
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback(
    private val continuation: CancellableContinuation<StockAssetAndPositionDto?>,
) : DcCallBack<StockAssetAndPositionDto> {
    /**
     * A continuation accepts a single resume, so whichever callback fires first decides the
     * result.
     */
    override fun onCache(data: StockAssetAndPositionDto?) {
        continuation.resume(data)
    }

    override fun onSuccess(data: StockAssetAndPositionDto?) {
        continuation.resume(data)
    }

    override fun failed(code: String, msg: String) {
        val exception = HsNetworkException(code, msg)
        continuation.resumeWithException(exception)
    }
}
