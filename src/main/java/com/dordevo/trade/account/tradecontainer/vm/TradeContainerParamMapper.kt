package com.dordevo.trade.account.tradecontainer.vm

import com.hs.kmp.trade.account.accountcontainer.TradeContainerTags

/**
 * TradeContainer 三个参数（tag / marketIndex / listIndex）的映射逻辑。
 *
 * - [mapToTag]       tag + marketIndex + listIndex → pageTag，供 [TradeNavigationEventManager] 使用
 * - [stockTag]       股票路由逻辑
 * - [cryptoTag] / [futuresTag]  加密货币、期货容器内的页码映射
 */
object TradeContainerParamMapper {

    /**
     * 将 [embeddedPage] + 页码参数 + 已解析的各类型账户 key 合并映射为单一 pageTag。
     *
     * @param embeddedPage      H5/Flutter 传入的 `embeddedPage` 标识（对应 tag 参数）
     * @param marketIndex       市场页码索引，负数表示不过滤
     * @param listIndex         列表页码索引，负数表示不过滤
     * @param firstSecurityKey  当前用户证券账户 key（可为空串，股票路由用）
     * @param firstFuturesKey   当前用户期货账户 key（可为空串）
     * @param firstCryptoKey    当前用户加密货币账户 key（可为空串）
     */
    fun mapToTag(
        embeddedPage: String?,
        marketIndex: Int,
        listIndex: Int,
        firstSecurityKey: String,
        firstFuturesKey: String,
        firstCryptoKey: String,
    ): String? = when (embeddedPage) {
        "TAG_FUTURES"  -> futuresTag(firstFuturesKey, listIndex)
        "TAG_CRYPTO"   -> cryptoTag(firstCryptoKey, listIndex)
        "TAG_FUND"     -> TradeContainerTags.buildPageTag(firstSecurityKey, "SECURITY_POSITION_FUND")
        "TAG_BOND"     -> TradeContainerTags.buildPageTag(firstSecurityKey, "SECURITY_ASSET_BOND")
        "TAG_STOCK"    -> stockTag(firstSecurityKey, marketIndex, listIndex)
        "TAG_ACCOUNT"  -> "overview"
        else           -> null  // embeddedPage 未传或不认识，不导航
    }

    // -------------------------------------------------------------------------
    // 股票路由：embeddedPage + 页码参数 → 子页 pageTag
    // -------------------------------------------------------------------------

    /**
     * 构建包含跳转目标子页的完整 pageTag。
     *
     * @param marketIndex  市场页码索引，0=港股 1=美股 2=A股
     * @param listIndex    列表页码索引，不大于 0=持仓 2=委托 3=条件单
     * @return pageTag；marketIndex/listIndex 均为负数时返回原 [securityKey]，不带子页
     */
    private fun stockTag(securityKey: String, marketIndex: Int, listIndex: Int): String {
        // Only when both indexes are negative is the bare account key returned. With one index
        // set, the other still selects a page: marketIndex=1, listIndex=-1 gives
        // SECURITY_POSITION_US.
        if (marketIndex < 0 && listIndex < 0) return securityKey
        val page = when {
            // A listIndex of zero or below opens the positions page. A marketIndex outside 0..2
            // opens the asset page instead.
            listIndex <= 0 -> when (marketIndex) {
                0    -> "SECURITY_POSITION_HK"
                1    -> "SECURITY_POSITION_US"
                2    -> "SECURITY_POSITION_CN"
                else -> "SECURITY_ASSET"
            }
            // listIndex 1 has no branch of its own, so it falls to the last else and opens
            // SECURITY_ASSET.
            listIndex == 2 -> when (marketIndex) {
                0    -> "SECURITY_ORDER_HK"
                1    -> "SECURITY_ORDER_US"
                2    -> "SECURITY_ORDER_CN"
                else -> "SECURITY_ORDER_HK"  // 未指定市场默认港股委托
            }
            listIndex == 3 -> when (marketIndex) {
                0    -> "SECURITY_COND_HK"
                1    -> "SECURITY_COND_US"
                2    -> "SECURITY_COND_CN"
                else -> "SECURITY_COND_HK"  // 未指定市场默认港股条件单
            }
            else -> "SECURITY_ASSET"  // 其他 listIndex 无对应子页，回退资产页
        }
        return TradeContainerTags.buildPageTag(securityKey, page)
    }

    // -------------------------------------------------------------------------
    // 期货/加密货币路由：embeddedPage + listIndex → pageTag
    // -------------------------------------------------------------------------

    /** 构建加密货币容器内的目标子页 pageTag。*/
    private fun cryptoTag(cryptoKey: String, listIndex: Int): String? {
        // Crypto uses listIndex 1 for orders, while futures and stock use 2. Any other index gives
        // a null page.
        val page = when (listIndex) {
            0    -> "CRYPTO_ASSET"
            1    -> "CRYPTO_ORDER"
            else -> null
        }
        // A null page is passed on as is to buildPageTag.
        return TradeContainerTags.buildPageTag(cryptoKey, page)
    }

    /** 构建期货容器内的目标子页 pageTag。*/
    private fun futuresTag(futuresKey: String, listIndex: Int): String? {
        // Futures has no page for listIndex 1 or negative values. Those pass a null page.
        val page = when (listIndex) {
            0    -> "FUTURES_ASSET"
            2    -> "FUTURES_ORDER"
            3    -> "FUTURES_COND"
            else -> null  // 其他 listIndex 不指定子页
        }
        return TradeContainerTags.buildPageTag(futuresKey, page)
    }
}
