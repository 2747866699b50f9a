/*
 * Declares the contract for reading, observing and changing a user's display preferences for the
 * securities account: sub-market asset values, position summary, zero-position holdings and the
 * chosen cost price type. Plain getters return the current value, and the Flow-returning observers
 * emit later changes. Only the sub-market setting can be written, either through a plain setter or
 * through a suspending update that reports success.
 */
package com.hs.kmp.trade.account.securityaccount.domain.repository

import kotlinx.coroutines.flow.Flow

interface CacheAndPrefRepository {

    /**
     * Non-suspending and returns nothing, unlike updateDisplaySubMarketAssetValueEnabled below,
     * which suspends and returns whether the change succeeded.
     */
    fun setDisplaySubMarketAssetValueEnabled(open: Boolean)
    fun isDisplaySubMarketAssetValueEnabled(): Boolean

    /**
     * 用户是否打开了展示区域市场资产的配置
     */
    fun isDisplaySubMarketAssetValueChecked(): Boolean

    fun observeDisplaySubMarketAssetValueChange(): Flow<Boolean>

    fun isPositionSummaryEnabled(): Boolean

    fun isPositionSummaryVisible(): Boolean

    /**
     * Separate from the Enabled and Checked queries for the same setting, and the contract does
     * not tie the three together.
     */
    fun isDisplaySubMarketAssetValueVisible(): Boolean

    /**
     * 获取用户历史选择的证券账户成本类型
     */
    fun getUserSecurityCostPriceType(): String

    /**
     * 观察是否展示持仓汇总的改变
     */
    fun observePositionSummaryChange(): Flow<Boolean>

    /**
     * 是否显示零仓位持仓 - 获取配置
     */
    fun isShowZeroPositionEnabled(): Boolean

    fun isShowZeroPositionVisible(): Boolean

    /**
     * 是否显示零仓位持仓 - 观察配置变化
     * @return 是否显示零仓位持仓
     */
    fun observeShowZeroPositionChange(): Flow<Boolean>

    /**
     * 设置是否展示区域市场资产
     * @return 是否成功设置
     */
    suspend fun updateDisplaySubMarketAssetValueEnabled(
        enabled: Boolean,
    ): Boolean
}
