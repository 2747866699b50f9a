package com.hs.kmp.biz.constant

/**
 * 沪深 A 股行情功能
 */
enum class A(val dataType: String) : Stock  {
    STOCK_A("30000"), // A股
    INDEX_A("30001"), // 沪深指数
    ETF_A("30002"), // A股的ETF
    INDUSTRY_A("30006"), // A股行业
    CONCEPT_A("30007"); // A股概念

    /**
     * Every entry reports Market.A, whatever its dataType code.
     */
    override val market: Market
        get() = Market.A // 代表沪深A股

}
