/*
 * Closed set of market identities as singleton data objects, each carrying a name string; because
 * the class is sealed, a when over Market can be exhaustive without an else branch.
 */
package com.hs.kmp.biz.constant

/**
 * 市场类型
 * 这个类可以帮助你区分不同的市场，比如沪深A股、港股、美股等
 */
sealed class Market(
    val name: String
) {

    /**
     * 港股市场
     */
    data object HK : Market("HK")


    /**
     * 沪深A股市场
     */
    data object A : Market("A")


    /**
     * 美股市场
     */
    data object US : Market("US")


    /**
     * 未知市场
     */
    data object Unknown : Market("Unknown")


    /**
     * 新加坡市场
     */
    data object SG : Market("SG")
    data object CRYPTO : Market("CRYPTO") //代表虚拟币
    data object BOND : Market("BOND") //债券
    data object All : Market("All") //全部
}
