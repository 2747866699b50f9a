/*
 * Clears cached per-user settings in the background on the IO dispatcher. It removes the
 * night-trade source entry and one tab-sort key per account type. It also removes each listed key,
 * from UserCache or from HsCache as each list's comment says.
 */
package com.hs.kmp.biz.util

import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CacheMgr {

    /**
     * These keys are removed through UserCache.removeUserValue.
     */
    private val userCacheKeys = listOf(
        "account_container_switch_mode",
        "account_container_default_account",
        "account_container_account_order",
        "account_container_hidden_accounts",
        "account_container_last_selected",
        "account_container_show_function_position",
        "security_account_selected_currency",
        "futures_account_selected_currency",
        "crypto_account_selected_currency",
        "overview_account_selected_currency",
        "unified_power_open_status",
    )

    /**
     * These keys are removed from HsCache, not UserCache.
     */
    private val hsCacheKeys = listOf(
        "security_account_eye_open",
    )

    fun clearCache() {
        // clearCache returns before anything is removed, so callers cannot assume the cache is
        // already empty afterwards.
        getGlobalScope().launch(Dispatchers.IO) {
            getHsCache().removeValueForKey("supportNightTradeSource")
            // Builds each key from the account type's code, e.g. "second_tab_sort_" followed by
            // SECURITY's code.
            listOf(AccountType.SECURITY, AccountType.FUTURES, AccountType.CRYPTO).forEach { accountType ->
                UserCache.removeUserValue("second_tab_sort_${accountType.code}")
            }
            userCacheKeys.forEach { key ->
                UserCache.removeUserValue(key)
            }
            hsCacheKeys.forEach { key ->
                getHsCache().removeValueForKey(key)
            }
        }
    }

}
