/*
 * Keeps the currency used to show crypto assets as a process-wide StateFlow, with
 * availableCurrencyTypeList offering HKD and USD. The first value comes from the per-user cache,
 * or the default currency if nothing is cached. The value is read again from the same cache each
 * time the login state reports a logged-in user. setAssetsCurrency updates the flow and then
 * writes the currency code back to the cache, both on the global scope.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.datacenter.util.getGlobalScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

object CryptocurrencyAssetManager {
    
    private const val CACHE_KEY_ASSETS_CURRENCY = "cache_key_assets_currency"
    
    val availableCurrencyTypeList = listOf(CurrencyType.HKD, CurrencyType.USD)

    private val mutableAssetsCurrencyFlow: MutableStateFlow<CurrencyType>

    val assetsCurrencyType get() = mutableAssetsCurrencyFlow.value

    val assetsCurrencyTypeFlow get() = mutableAssetsCurrencyFlow.asStateFlow()

    init {
        // If no user cache is open or no code is stored under the key, the value falls back to
        // DefaultCurrency (USD).
        val cacheCurrencyType = UserCache.getOrOpenUserCache()
            ?.getString(CACHE_KEY_ASSETS_CURRENCY)
            ?.let { CurrencyType.fromCode(it) }
            ?: DefaultCurrency.defaultCurrency
        mutableAssetsCurrencyFlow = MutableStateFlow(cacheCurrencyType)
        // Reload the cached currency whenever a user logs in
        getGlobalScope().launch {
            HSLoginStatus.hsLoginStates
                .filter { it.isLogin }
                .collectLatest {
                    mutableAssetsCurrencyFlow.update {
                        UserCache.getOrOpenUserCache()
                            ?.getString(CACHE_KEY_ASSETS_CURRENCY)
                            ?.let { CurrencyType.fromCode(it) }
                            ?: DefaultCurrency.defaultCurrency
                    }
                }
        }
    }

    fun setAssetsCurrency(type: CurrencyType) {
        getGlobalScope().launch {
            mutableAssetsCurrencyFlow.update {
                type
            }
            // The cache write comes after the flow update, so observers get the new currency even
            // when no user cache is open.
            UserCache.getOrOpenUserCache()?.putString(CACHE_KEY_ASSETS_CURRENCY, type.code)
        }
    }
}
