/*
 * Single crypto category code whose Stock market is always Market.CRYPTO.
 */
package com.hs.kmp.biz.constant

/**
 * 虚拟币
 */
enum class CRYPTO(val dataType: String) : Stock {
    /**
     * 全集
     */
    CRYPTO_ALL("90000");

    override val market: Market
        get() = Market.CRYPTO // 代表虚拟币
}
