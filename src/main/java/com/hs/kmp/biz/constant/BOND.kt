/*
 * Bond index categories, each with a dataType code, all reporting Market.BOND through Stock.
 */
package com.hs.kmp.biz.constant

/**
 * 债券指数枚举类
 */
enum class BOND(val dataType: String) : Stock {
    /**
     * 债券全集
     */
    BOND_ALL("50000"),

    /**
     * 彭博债券指数
     */
    BOND_INDEX_BBG("50001"),

    /**
     * 债参考指数
     */
    BOND_INDEX_REF("50002");

    override val market: Market
        get() = Market.BOND
}
