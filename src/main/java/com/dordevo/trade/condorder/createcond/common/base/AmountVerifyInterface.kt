/*
 * Declares hooks for each buy/sell direction that implementers supply, plus default methods that
 * pass this object to AmountVerifyKt to run the amount check. Verification is started with
 * checkAmount and finished with continueToConfirmShortSale. The two suspend helpers hand their
 * coroutine's continuation straight to AmountVerifyKt.
 */
package com.dordevo.trade.condorder.createcond.common.base

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

interface AmountVerifyInterface {

    /**
     * 正股，长投买入，长投卖出
     */
    suspend fun takeLongBuy()

    suspend fun takeLongSell()

    /**
     * 短仓平仓
     */
    suspend fun takeShortBuy()

    /**
     * 短仓开仓
     */
    suspend fun takeShortSell(positionStatus: Int)

    /**
     * 开始验证
     */
    fun checkAmount(entrustBs: Int) {
        AmountVerifyKt.startVerify(this, entrustBs)
    }

    suspend fun shortSellingEntrust(entrustBs: Int, positionStatus: Int) {
        // The block's return value decides the outcome: either the caller continues at once, or it
        // stays suspended until orderVerify's code resumes the continuation.
        suspendCoroutineUninterceptedOrReturn<Unit> { AmountVerifyKt.orderVerify(this, entrustBs, positionStatus, it) }
    }

    suspend fun dispatchEntrust(entrustBs: Int, positionStatus: Int) {
        // Same suspension contract as shortSellingEntrust, but the verification step is
        // directionVerify.
        suspendCoroutineUninterceptedOrReturn<Unit> { AmountVerifyKt.directionVerify(this, entrustBs, positionStatus, it) }
    }

    fun continueToConfirmShortSale(entrustBs: Int) {
        AmountVerifyKt.endVerify(this, entrustBs)
    }

    companion object EntrustBsClassifier {

        // 委托方向 3、4 归为第 2 类，其余归为第 1 类
        fun classifyEntrustBs(entrustBs: Int): Int {
            return when (entrustBs) {
                3,
                4 -> 2
                else -> 1
            }
        }
    }
}
