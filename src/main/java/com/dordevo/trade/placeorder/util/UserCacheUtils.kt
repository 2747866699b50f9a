/*
 * Saves the password-free unlock flag in the trade login preferences. setUnlockMode launches the
 * write on the main dispatcher in a global scope, so it returns before the value is stored.
 */
package com.dordevo.trade.placeorder.util

import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.draledor.stock.coroutine.ScopeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 用户相关缓存保存
 */
class UserCacheUtils {

    companion object {

        @JvmStatic
        fun setUnlockMode(isPasswordFreeLogin: Boolean) {
            ScopeConfig.globalScope.launch(Dispatchers.Main) {
                TransLoginPreferenceManager.setUnlockMode(isPasswordFreeLogin)
            }
        }

    }
}
