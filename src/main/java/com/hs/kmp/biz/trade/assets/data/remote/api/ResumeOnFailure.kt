package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto
import com.hs.kmp.datacenter.HsNetworkException

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

// 异常
class ResumeOnFailure(private val continuation: CancellableContinuation<UnitedBuyPowerDto?>) {
    operator fun invoke(
        code: String,
        msg: String,
    ) {
        // The third argument is false for codes "404" and "405" and true for every other code.
        continuation.resumeWithException(
            HsNetworkException(code, msg, !listOf("404", "405").contains(code)),
        )
    }
}
