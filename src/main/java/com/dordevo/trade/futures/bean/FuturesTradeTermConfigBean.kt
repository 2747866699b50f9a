package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

/**
 * Nested map of string keys to string maps, which must be non-null at construction.
 */
data class FuturesTradeTermConfigBean(
    val map: HashMap<String, HashMap<String, String>>
) : IBean {
    /**
     * 交易时段是否被禁止，当前始终返回 false
     * @param exchangeNo 交易所编号
     * @param orderType 订单类型
     * @param termType 交易时段类型
     * @return 是否被禁止
     */
    fun isProhibit(exchangeNo: String?, orderType: Int?, termType: Int?): Boolean {
        return false
    }
}
