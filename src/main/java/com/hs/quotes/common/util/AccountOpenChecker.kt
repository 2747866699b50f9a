/*
 * Picks the account-open check that matches a dataType's market and returns its result, testing
 * futures and crypto before falling back to the market category; types matching none of these
 * count as opened.
 */
package com.hs.quotes.common.util

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.tool.FutureDataTypeUtil

/**
 * 开户状态检查器：按 dataType 所属市场检查对应的开户状态。
 */
object AccountOpenChecker {

    /**
     * 检查目标 dataType 对应市场是否已开户。
     *
     * - 期货 → 检查期货开户
     * - 加密货币 → 检查加密货币开户
     * - 市场类别 10000 / 20000 / 30000 → 检查对应开户状态
     * - 其它 → 不做检查，直接返回 true
     *
     * @param dataType 目标 dataType
     */
    fun isAccountOpened(
        dataType: Int
    ): Boolean {

        when {
            // Futures is tested before crypto, so a dataType both helpers accept is checked
            // against the futures account.
            FutureDataTypeUtil.isFutureDataType(dataType) ->
                return HSAccountManager.isOpenAccount(StatusType.FUTURES)
            MarketTypeChecker.isCrypto(dataType.toString()) ->
                return HSAccountManager.isOpenAccount(StatusType.CRYPTO)
        }
        // Only categories 10000, 20000 and 30000 have a check; 10000 uses the no-argument
        // open-account check.
        when (StockCodeUtils.marketCategory(dataType)) {
            10000 ->
                return HSAccountManager.isOpenAccount()

            20000 ->
                return HSAccountManager.isOpenAccount(StatusType.STOCK, Region.US)

            30000 ->
                return HSAccountManager.isOpenAccount(StatusType.STOCK, Region.AGT)

            // 其它市场不做检查
            else -> {}
        }
        return true
    }
}
