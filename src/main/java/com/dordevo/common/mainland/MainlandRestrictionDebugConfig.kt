/*
 * Stores debug choices for VPN and location mode in the shared cache and reads them back, with
 * each mode getter falling back to "real" when nothing was saved. isDebugEnabled reports false,
 * and applyOverride hands back the values it is given unchanged.
 */
package com.dordevo.common.mainland

import com.hs.kmp.baselib.cache.getHsCache

/**
 * 大陆限制调试开关配置。
 */
object MainlandRestrictionDebugConfig {

    @JvmStatic
    fun save(vpnMode: String, locMode: String) {
        getHsCache().putString("mainland_debug_enabled", "true")
        getHsCache().putString("mainland_debug_vpn_mode", vpnMode)
        getHsCache().putString("mainland_debug_loc_mode", locMode)
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun getVpnMode(): String {
        return getHsCache().getString("mainland_debug_vpn_mode", "real")
    }

    @JvmStatic
    fun getLocMode(): String {
        return getHsCache().getString("mainland_debug_loc_mode", "real")
    }

    @JvmStatic
    fun applyOverride(real: MainlandRestrictionParamValues): MainlandRestrictionParamValues {
        return real
    }
}
