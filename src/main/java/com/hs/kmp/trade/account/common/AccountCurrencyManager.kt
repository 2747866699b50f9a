/*
 * Holds the account's selected currency in a state flow. The flow starts from the user cache under
 * the constructor's key, and falls back to HKD when the stored code is missing or unknown. A
 * switch updates the flow first and then writes the new code to the same key, so the next instance
 * built with that key starts from it.
 */
package com.hs.kmp.trade.account.common

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.login_vb.cache.UserCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 账户模块公共的币种状态持有者。
 *
 * 只负责当前币种值、切换以及对应的用户缓存读写。
 */
class AccountCurrencyManager(
    private val cacheKey: String,
) {

    companion object {
        /**
         * Reads any given key without needing an instance, and uses the same HKD fallback as the
         * instance loader.
         */
        fun getCacheCurrency(accountCurrencyKey: String): CurrencyType {
            val currencyStr = UserCache.getString(accountCurrencyKey)
            return CurrencyType.fromCode(currencyStr) ?: CurrencyType.HKD
        }

        /**
         * A new three-item list is built on each access.
         */
        val supportedCurrencies: List<CurrencyType>
            get() = listOf(
                CurrencyType.HKD,
                CurrencyType.USD,
                CurrencyType.CNH,
            )
    }

    private val currencyState = MutableStateFlow(loadCachedCurrency())

    /**
     * 当前币种状态流。
     */
    val currencyFlow: StateFlow<CurrencyType> = currencyState.asStateFlow()

    val currentCurrency: CurrencyType
        get() = currencyState.value

    /**
     * 切换当前币种并同步缓存。
     *
     * 如果目标币种与当前值相同，则直接返回。
     */
    fun switchCurrency(currency: CurrencyType) {
        // Skips the cache write when the currency would not change.
        if (currencyState.value == currency) return
        currencyState.value = currency
        UserCache.putString(cacheKey, currency.code)
    }

    /**
     * 从用户缓存恢复上次记住的币种。
     *
     * 缓存缺失或无法解析时兜底到 [CurrencyType.HKD]。
     */
    private fun loadCachedCurrency(): CurrencyType {
        val currencyStr = UserCache.getString(cacheKey)
        return CurrencyType.fromCode(currencyStr) ?: CurrencyType.HKD
    }
}
