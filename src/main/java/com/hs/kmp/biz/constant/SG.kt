/*
 * Singapore stock category code, reporting Market.SG through the Stock interface.
 */
package com.hs.kmp.biz.constant

/**
 * 新加坡
 */
enum class SG(val dataType: String) : Stock {
    /**
     * 新加坡
     */
    STOCK_SG("40000");

    override val market: Market
        get() = Market.SG // 代表新加坡
}
