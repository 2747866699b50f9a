/*
 * Thin predicates over dataType strings. Each one delegates to MarketTypeChecker, so null is
 * answered however MarketTypeChecker answers it.
 */
package com.hs.kmp.biz.util

/**
 * 交易报价按品种区分的判断：期权（美股期权与组合期权）、加密货币、经纪档（港股）
 */
object DataTypeUtil {
    fun isOption(dataType: String?): Boolean =
        MarketTypeChecker.isUsOption(dataType) || MarketTypeChecker.isUsOptionCompose(dataType)

    fun isCrypto(dataType: String?): Boolean = MarketTypeChecker.isCrypto(dataType)

    /** 经纪档（经纪队列）只有港股市场提供 */
    fun isBrokerSupported(dataType: String?): Boolean = MarketTypeChecker.isHkMarket(dataType)

    /**
     * Plain negation, true exactly when isBrokerSupported is false.
     */
    fun isBrokerUnsupported(dataType: String?): Boolean = !isBrokerSupported(dataType)

    /** 指数标的不能作为正股腿加入组合 */
    fun isAddLegRestricted(dataType: String?): Boolean = MarketTypeChecker.isUsIndex(dataType)
}
