/*
 * Resumes the suspended caller successfully with the delivered list, so a null list yields null
 * rather than an error. A continuation resumes only once per request.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesPositionListDto
import kotlinx.coroutines.CancellableContinuation

class PositionListDataCallback(
    private val continuation: CancellableContinuation<FuturesPositionListDto?>,
) : (FuturesPositionListDto?) -> Unit {
    override fun invoke(
        data: FuturesPositionListDto?,
    ) = continuation.resumeWith(Result.success(data))
}
