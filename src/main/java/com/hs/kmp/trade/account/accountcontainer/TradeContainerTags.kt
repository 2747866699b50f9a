/*
 * Defines the page-key constants used in pageTag strings, plus helpers that build and split tags
 * of the form accountKey:pageKey. buildPageTag joins the two parts, and parseAccountKey and
 * parsePageKey split on the first colon. A tag built with a non-empty pageKey therefore splits
 * back into its parts, provided accountKey itself contains no colon. The accountType extension
 * maps a bare page key, not a full tag, to the account type that owns it.
 */
package com.hs.kmp.trade.account.accountcontainer

import com.hs.kmp.biz.constant.AccountType

/**
 * TradeContainer 页面标记常量。
 *
 * pageTag 格式：`{accountKey}:{pageKey}`
 */
object TradeContainerTags {
    /**
     * The match is exact on the whole string, so a full tag such as "acc1:CRYPTO_ASSET" falls to
     * UNKNOWN; only the pageKey part, for example from parsePageKey, resolves. Any string not
     * listed, including a newly added constant, also gives UNKNOWN.
     */
    fun String.accountType(): AccountType =
        when (this) {
            // The branches are disjoint, so their order does not change the result; the futures
            // branch covers all three FUTURES_ keys.
            CRYPTO_ASSET, CRYPTO_ORDER -> AccountType.CRYPTO
            FUTURES_ASSET, FUTURES_ORDER, FUTURES_COND -> AccountType.FUTURES
            // Every SECURITY_ constant in this object is listed here, covering the bond, fund,
            // IPO, PnL, position, condition and per-market variants, so all of them map to
            // SECURITY.
            SECURITY_ASSET_BOND,
            SECURITY_ASSET, SECURITY_ORDER,
            SECURITY_PNL, SECURITY_PNL_STOCK_CN, SECURITY_PNL_STOCK_HK, SECURITY_PNL_STOCK_US,
            SECURITY_PNL_ANALYSIS, SECURITY_PNL_IPO_US, SECURITY_PNL_IPO_HK,
            SECURITY_POSITION_CN, SECURITY_POSITION_FUND, SECURITY_POSITION_HK, SECURITY_POSITION_US,
            SECURITY_COND, SECURITY_COND_CN, SECURITY_COND_HK, SECURITY_COND_US,
            SECURITY_ORDER_CN, SECURITY_ORDER_HK, SECURITY_ORDER_US, SECURITY_ORDER_BOND, SECURITY_ORDER_FUND -> AccountType.SECURITY

            else -> AccountType.UNKNOWN
        }

    /**
     * 构建 pageTag，格式 `accountKey:pageKey`；pageKey 为空时只返回 accountKey。
     *
     * @param accountKey 账户标识
     * @param pageKey 页面标记
     */
    fun buildPageTag(accountKey: String, pageKey: String?): String =
        if (pageKey.isNullOrEmpty()) accountKey else "$accountKey:$pageKey"

    /**
     * 从 pageTag 中解析 accountKey 部分。
     *
     * accountKey 为第一个 `:` 之前的部分。
     *
     * @param pageTag 标签 key
     * @return accountKey 部分
     */
    fun parseAccountKey(pageTag: String): String = pageTag.substringBefore(":")

    /**
     * 从 pageTag 中解析 pageKey 部分。
     *
     * `accountKey:pageKey` → `pageKey`；`accountKey`（无 `:`）→ `null`。
     *
     * @param pageTag 标签 key
     * @return pageKey 部分，无则返回 null
     */
    fun parsePageKey(pageTag: String): String? =
        if (":" in pageTag) pageTag.substringAfter(":") else null

    /** 期货持仓页 */
    const val FUTURES_ASSET = "FUTURES_ASSET"

    /** 期货委托页 */
    const val FUTURES_ORDER = "FUTURES_ORDER"

    /** 期货条件单页 */
    const val FUTURES_COND = "FUTURES_COND"

    /** 加密资产持仓页 */
    const val CRYPTO_ASSET = "CRYPTO_ASSET"

    /** 加密订单页 */
    const val CRYPTO_ORDER = "CRYPTO_ORDER"

    /** 证券持仓页 */
    const val SECURITY_ASSET = "SECURITY_ASSET"

    /** 证券订单页 */
    const val SECURITY_ORDER = "SECURITY_ORDER"

    /** 债券持仓页 */
    const val SECURITY_ASSET_BOND = "SECURITY_ASSET_BOND"

    /** A股委托页 **/
    const val SECURITY_ORDER_CN = "SECURITY_ORDER_CN"
    /**
     * The remaining order keys use the SECURITY_ORDER_ prefix, and each string value equals its
     * constant name.
     */
    const val SECURITY_ORDER_HK = "SECURITY_ORDER_HK"
    const val SECURITY_ORDER_US = "SECURITY_ORDER_US"
    const val SECURITY_ORDER_FUND = "SECURITY_ORDER_FUND"
    const val SECURITY_ORDER_BOND = "SECURITY_ORDER_BOND"

    /** 条件委托页 **/
    const val SECURITY_COND = "SECURITY_COND"
    /**
     * The per-market condition keys resolve to SECURITY in accountType, the same as SECURITY_COND.
     */
    const val SECURITY_COND_CN = "SECURITY_COND_CN"
    const val SECURITY_COND_HK = "SECURITY_COND_HK"
    const val SECURITY_COND_US = "SECURITY_COND_US"

    //证券持仓页面
    const val SECURITY_POSITION_CN = "SECURITY_POSITION_CN"
    /**
     * Each position key is listed in the SECURITY branch of accountType.
     */
    const val SECURITY_POSITION_US = "SECURITY_POSITION_US"
    const val SECURITY_POSITION_HK = "SECURITY_POSITION_HK"
    const val SECURITY_POSITION_FUND = "SECURITY_POSITION_FUND"

    /** 证券盈亏页 */
    const val SECURITY_PNL = "SECURITY_PNL"
    /**
     * The PnL sub-page keys, including the analysis and IPO ones, all resolve to SECURITY.
     */
    const val SECURITY_PNL_STOCK_CN = "SECURITY_PNL_STOCK_CN"
    const val SECURITY_PNL_STOCK_HK = "SECURITY_PNL_STOCK_HK"
    const val SECURITY_PNL_STOCK_US = "SECURITY_PNL_STOCK_US"
    const val SECURITY_PNL_ANALYSIS = "SECURITY_PNL_ANALYSIS"
    const val SECURITY_PNL_IPO_US = "SECURITY_PNL_IPO_US"
    const val SECURITY_PNL_IPO_HK = "SECURITY_PNL_IPO_HK"
}
