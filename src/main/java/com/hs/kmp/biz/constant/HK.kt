package com.hs.kmp.biz.constant

/**
 * 港股相关的
 */
enum class HK(val dataType: String) : Stock {
    /**
     * 港股相关
     */
    STOCK_HK("10000"),

    /**
     * 港股指数
     */
    INDEX_HK("10001"),

    /**
     * 港股etf
     */

    ETF_HK("10002"),

    /**
     * 港股涡轮
     */
    TURBO("10003"),

    /**
     * 港股熊牛
     */
    BEAR("10004"),

    /**
     * 港股债券
     */
    BOND("10005"),

    /**
     * 港股行业板块
     */
    INDUSTRY_HK("10006"),

    /**
     * 港股概念板块
     */
    CONCEPT_HK("10007"),

    /**
     * 恒生指数期货
     */
    HSI_FUTURES("10009"), // 港股相关

    /**
     * 内部证等描述有误
     */
    INTERNAL_EVIDENCE("10016");

    /**
     * Every entry, including the one named BOND, reports Market.HK; HK.BOND is unrelated to the
     * BOND enum.
     */
    override val market: Market
        get() = Market.HK // 代表港股
}
