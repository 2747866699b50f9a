/*
 * Resumes the suspended caller with the delivered position list as a success value, passing a null
 * list through as null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesPositionListDto
import kotlinx.coroutines.CancellableContinuation

class PositionListValueCallback(
    private val continuation: CancellableContinuation<FuturesPositionListDto?>,
) : (FuturesPositionListDto?) -> Unit {
    override fun invoke(
        data: FuturesPositionListDto?,
    ) = continuation.resumeWith(Result.success(data))
}
