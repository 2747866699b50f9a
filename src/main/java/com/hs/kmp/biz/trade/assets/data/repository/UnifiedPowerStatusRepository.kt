/*
 * Implements the panel toggle and asset preference interfaces over three stores. setOpen writes a
 * boolean to the user cache, which isLoading and isBuyingPowerEnabled read back. isOpen, isEnabled
 * and isSelected compare in-memory preference values with string codes, and isVisible returns the
 * gray-scale manager's marginRelief flag.
 */
package com.hs.kmp.biz.trade.assets.data.repository

import com.hs.kmp.biz.gray.GscGrayScaleManager
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.pref.PrefManager
import app.panel.PanelStateToggle
import preferences.AssetUseCasePrefersManager

/**
 * 统一权限开关状态及相关配置读取
 */
class UnifiedPowerStatusRepository : PanelStateToggle, AssetUseCasePrefersManager {
    override fun setOpen(open: Boolean) {
        UserCache.putBoolean("unified_power_open_status", open)
    }

    override fun isOpen(): Boolean {
        return PrefManager.getMemoryOnePref("67") == "1"
    }

    override fun isVisible(): Boolean {
        return GscGrayScaleManager.marginRelief
    }

    override fun isEnabled(): Boolean {
        return PrefManager.getMemoryOnePref("138") == "1"
    }

    override fun isSelected(): Boolean {
        // Any value other than "0" counts as selected, whereas isOpen and isEnabled need exactly
        // "1".
        return PrefManager.getMemoryOnePref("139") != "0"
    }

    override fun isLoading(): Boolean {
        return UserCache.getBoolean("unified_power_open_status")
    }

    /**
     * The unified buying power flag that setOpen stores.
     */
    override fun isBuyingPowerEnabled(): Boolean = isLoading()
}
