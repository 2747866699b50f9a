/*
 * Supplies display settings from three sources: UserCache booleans, PrefManager in-memory string
 * prefs keyed by code, and gray-scale switches. A pref string becomes a boolean either by matching
 * "1", or by not matching "0" where a missing value must mean visible. Only key "156" is read,
 * observed and written through a suspending update.
 */
package com.hs.kmp.trade.account.securityaccount.data.repository

import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.gray.GscGrayScaleManager
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.pref.PrefManager
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 基于 UserCache、PrefManager 与灰度开关的缓存和偏好设置仓库
 */
class CacheAndPrefRepositoryImpl : CacheAndPrefRepository {

    /**
     * Writes the same UserCache key that isPositionSummaryVisible reads, so that getter returns
     * whatever was last set here.
     */
    override fun setDisplaySubMarketAssetValueEnabled(enabled: Boolean) {
        UserCache.putBoolean(
            "unified_power_open_status", 
            enabled
        )
    }

    override fun isDisplaySubMarketAssetValueEnabled(): Boolean {
        return HSAccountManager.isUsMarginOpen()
    }
    
    override fun isPositionSummaryEnabled(): Boolean {
        return GscGrayScaleManager.marginRelief
    }
    
    /**
     * Only an exact "1" gives true; a null or any other value gives false.
     */
    override fun isShowZeroPositionEnabled(): Boolean {
        return PrefManager.getMemoryOnePref(
            "138"
        ) == "1"
    }
    
    override fun isPositionSummaryVisible(): Boolean {
        return UserCache.getBoolean("unified_power_open_status")
    }
    
    override fun isShowZeroPositionVisible(): Boolean {
        return PrefManager.getMemoryOnePref(
            "139"
        ) != "0" // 默认可见
    }
    
    /**
     * Falls back to "0" only when the pref is null.
     */
    override fun getUserSecurityCostPriceType(): String {
        return PrefManager.getMemoryOnePref(
            "4"
        ) ?: "0"
    }
    
    override fun isDisplaySubMarketAssetValueVisible(): Boolean {
        return PrefManager.getMemoryOnePref(
            "156"
        ) == "1"
    }

    override fun isDisplaySubMarketAssetValueChecked(): Boolean {
        return GrayScaleManager.checkGrayScale("112")
    }
    
    /**
     * Every value emitted for key "156" maps to true only when it is "1", the same test as
     * isDisplaySubMarketAssetValueVisible.
     */
    override fun observeDisplaySubMarketAssetValueChange(): Flow<Boolean> {
        return PrefManager.prefFlow("156")
            .map { it == "1" }
    }
    
    override fun observePositionSummaryChange(): Flow<Boolean> {
        return PrefManager.prefFlow("138")
            .map { it == "1" }
    }
    
    override fun observeShowZeroPositionChange(): Flow<Boolean> {
        return PrefManager.prefFlow("139")
            .map { it != "0" }
    }

    // 仅当批量更新成功且返回结果本身成功时返回 true
    override suspend fun updateDisplaySubMarketAssetValueEnabled(enabled: Boolean): Boolean {
        // Encodes enabled as "1" or "0", the values that readers of key "156" compare against; a
        // null first component gives false.
        return PrefManager.updateBatchPref(
            mapOf("156" to if (enabled) "1" else "0")
        ).component1()?.isSuccess() == true
    }

}
