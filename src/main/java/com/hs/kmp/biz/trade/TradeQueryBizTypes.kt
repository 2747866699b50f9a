/*
 * Chooses the default query types from an exchange type code: the HK, US and A codes and the
 * literal codes "v" and "t" get [1, 2], and anything else gets null.
 */
package com.hs.kmp.biz.trade

import com.hs.kmp.biz.constant.ExchangeType

/**
 * 交易查询业务类型：
 * - 统一根据交易所类型决定默认的 types 列表。
 */
object TradeQueryBizTypes {

    /**
     * 根据交易所获取默认 types：
     * - HK/US/A/v/t：返回 [1, 2]；其余交易所返回 null。
     */
    fun getTypesByExchange(exchangeType: String?): List<Int>? {
        return when (exchangeType) {
            // Null or unmatched codes fall through to null.
            ExchangeType.HK.code,
            ExchangeType.US.code,
            ExchangeType.A.code,
            "v",
            "t" -> NORMAL_AND_OPTION_COMBINE
            else -> null
        }
    }

    // 普通+期权合并
    val NORMAL_AND_OPTION_COMBINE = listOf(1, 2)
}
