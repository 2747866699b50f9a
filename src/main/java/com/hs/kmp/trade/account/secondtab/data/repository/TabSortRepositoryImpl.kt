/*
 * Persists each account type's chosen second-tab order in UserCache as a JSON list of tab keys,
 * and reconciles it with the current default tabs on read. Saving stamps sortChangedFlow with the
 * current epoch milliseconds so observers know to call getTabOrder again. Missing, empty or
 * undecodable data falls back to the default order.
 */
package com.hs.kmp.trade.account.secondtab.data.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabConfig
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.hs.kmp.trade.account.secondtab.domain.repository.TabSortRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.serializer

/**
 * Tab排序仓储实现
 */
class TabSortRepositoryImpl() : TabSortRepository {
    /**
     * Starts at 0, meaning no save yet; StateFlow drops equal values, so two saves in the same
     * millisecond emit once.
     */
    private val sortChangedState = MutableStateFlow(0L)
    override val sortChangedFlow: StateFlow<Long> = sortChangedState.asStateFlow()

    override fun getTabOrder(accountType: AccountType): List<SecondTabType> {
        val defaultTabs = SecondTabConfig.getDefaultTabTypes(accountType)
        val key = "second_tab_sort_${accountType.code}"
        val raw = UserCache.getString(key)
        if (raw.isNullOrEmpty()) return defaultTabs
        return try {
            // A decode failure is logged and becomes an empty list, and keys that fromKey does not
            // recognise are dropped.
            val savedTabs = try {
                JsonUtils.decodeFromStringOrThrow(
                    JsonUtils.json.serializersModule.serializer<List<String>>(),
                    raw
                )
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $raw 解码异常", e, JsonUtils.getTag())
                null
            }?.mapNotNull { value ->
                SecondTabType.fromKey(value)
            }.orEmpty()

            mergeTabOrder(defaultTabs, savedTabs)
        } catch (e: Exception) {
            defaultTabs
        }
    }

    override fun saveTabOrder(accountType: AccountType, order: List<SecondTabType>) {
        val key = "second_tab_sort_${accountType.code}"
        val encoded = order.map { it.key }.let {
            // If encoding throws, the error is logged and encoded becomes null; that null is still
            // written and the timestamp still updates.
            try {
                JsonUtils.json.encodeToString<List<String>>(it)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        }
        UserCache.putString(key, encoded)
        updateSortTimestamp()
    }

    private fun mergeTabOrder(
        defaultTabs: List<SecondTabType>,
        savedTabs: List<SecondTabType>
    ): List<SecondTabType> {
        // Keeps the saved tabs that are still defaults, in saved order, then appends the unsaved
        // defaults in default order; defaults [A,B,C] with saved [C,X,A] give [C,A,B].
        val defaultSet = defaultTabs.toSet()
        val filteredSaved = savedTabs.filter { it in defaultSet }
        val missing = defaultTabs.filter { it !in filteredSaved }
        return filteredSaved + missing
    }

    private fun updateSortTimestamp() {
        sortChangedState.value = Clock.System.now().toEpochMilliseconds()
    }

    companion object
}
