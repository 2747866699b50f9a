package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

// 返回结果数据
class ResumeOnResult(private val continuation: CancellableContinuation<UnitedBuyPowerDto?>) {
    /**
     * Like ResumeOnSuccess, the caller receives data unchanged, null included.
     */
    operator fun invoke(data: UnitedBuyPowerDto?) {
        continuation.resume(data)
    }
}
