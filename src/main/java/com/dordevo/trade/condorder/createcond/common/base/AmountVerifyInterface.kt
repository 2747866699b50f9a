package com.dordevo.trade.condorder.createcond.common.base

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
        startVerify(entrustBs)
    }

    suspend fun shortSellingEntrust(entrustBs: Int, positionStatus: Int) {
        orderVerify(entrustBs, positionStatus)
    }

    suspend fun dispatchEntrust(entrustBs: Int, positionStatus: Int) {
        directionVerify(entrustBs, positionStatus)
    }

    fun continueToConfirmShortSale(entrustBs: Int) {
        endVerify(entrustBs)
    }

    companion object EntrustBsClassifier {

        // 委托方向 3、4 归为第 2 类，其余归为第 1 类
        fun classifyEntrustBs(entrustBs: Int): Int {
            // Only directions 3 and 4 map to class 2. Every other value, including 0 or negative
            // codes, falls into class 1.
            return when (entrustBs) {
                3,
                4 -> 2
                else -> 1
            }
        }
    }
}
