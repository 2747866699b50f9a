package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

// 回调处理
// 成功时直接返回数据
class ResumeOnSuccess(
    private val continuation: CancellableContinuation<UnitedBuyPowerDto?>
) {
    /**
     * Resumes the caller with data as given, including null.
     */
    operator fun invoke(data: UnitedBuyPowerDto?) {
        continuation.resume(data)
    }
}
