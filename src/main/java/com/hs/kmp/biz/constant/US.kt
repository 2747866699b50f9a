/*
 * Lists US security categories, each with a string data-type code, and reports Market.US through
 * Stock.
 */
package com.hs.kmp.biz.constant

enum class US(val dataType: String) : Stock {
    STOCK_US("20000"), //美股股票
    INDEX_US("20001"), //美股指数
    ETF_US("20002"),//美股ETF(交易所ETF)
    OPTION_US("20003"), //美股期权
    OPTION_COMPOSE_US("20005"),
    INDUSTRY_US("20006"),
    CONCEPT_US("20007"),
    OTC_US("20009"), //场外市场
    OPTION_RG_US("20010"),
    OPTION_R_US("20011"),

    INDEX_VIX_US("20012"); //美股恐慌指数

    /**
     * One shared getter gives every constant the same market.
     */
    override val market: Market
        get() = Market.US
}
