/*
 * Persists account container settings in UserCache and mirrors each setting in a MutableStateFlow
 * that is exposed read-only. Each flow is seeded by its load function when the repository is
 * constructed, so the cache is read once per setting at that time. After that, each save or set
 * method writes the cache first and then pushes the new value to its flow, keeping the two in
 * step. Missing values fall back to defaults: TAB switch mode, an empty order, an empty hidden
 * set, no last selected account, function position shown and trade lock hidden.
 */
package com.hs.kmp.trade.account.accountsettings.data.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.trade.account.accountsettings.domain.model.SwitchMode
import com.hs.kmp.trade.account.accountsettings.domain.repository.AccountSettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.serializer

/**
 * 账户设置仓库实现 - 使用内存 StateFlow 作为缓存
 */
class AccountSettingsRepositoryImpl : AccountSettingsRepository {

    // 内存缓存的 StateFlow
    private val mutableSwitchMode = MutableStateFlow(loadSwitchMode())
    /**
     * asStateFlow exposes a read-only view, so only this class's save methods can change the
     * values.
     */
    override fun getSwitchModeFlow(): StateFlow<SwitchMode> = mutableSwitchMode.asStateFlow()

    private val mutableDefaultAccountKey = MutableStateFlow(loadDefaultAccountKey())
    override fun getDefaultAccountKeyFlow(): StateFlow<String> = mutableDefaultAccountKey.asStateFlow()

    private val mutableAccountOrder = MutableStateFlow(loadAccountOrder())
    override fun getAccountOrderFlow(): StateFlow<List<String>> = mutableAccountOrder.asStateFlow()

    private val mutableHiddenAccounts = MutableStateFlow(loadHiddenAccounts())
    override fun getHiddenAccountsFlow(): StateFlow<Set<String>> = mutableHiddenAccounts.asStateFlow()

    private val mutableLastSelectedAccount = MutableStateFlow(loadLastSelectedAccount())
    override fun getLastSelectedAccountFlow(): StateFlow<String?> = mutableLastSelectedAccount.asStateFlow()

    private val mutableShowFunctionPosition = MutableStateFlow(loadShowFunctionPosition())
    override fun getShowFunctionPositionFlow(): StateFlow<Boolean> = mutableShowFunctionPosition.asStateFlow()
    
    private val mutableShowTradeLock = MutableStateFlow(loadShowTradeLock())
    override fun getShowTradeLockFlow(): StateFlow<Boolean> = mutableShowTradeLock.asStateFlow()

    private fun loadAccountOrder(): List<String> {
        // The order is stored as a JSON list of account keys under a single cache entry.
        val jsonStr = UserCache.getString("account_container_account_order")
        return if (jsonStr.isNotEmpty()) {
            val order: List<String>? = try {
                JsonUtils.decodeFromStringOrThrow(JsonUtils.json.serializersModule.serializer<List<String>>(), jsonStr)
            } catch (e: Exception) {
                // Decode failures are logged and treated like a missing entry, giving an empty
                // order instead of throwing.
                HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                null
            }
            order ?: emptyList()
        } else {
            emptyList()
        }
    }

    private fun loadDefaultAccountKey(): String {
        return UserCache.getString("account_container_default_account")
    }

    private fun loadHiddenAccounts(): Set<String> {
        // The null fallback covers a cache that returns no set despite the empty default.
        return UserCache.getStringSet("account_container_hidden_accounts", emptySet()) ?: emptySet()
    }

    private fun loadLastSelectedAccount(): String? {
        val lastSelected = UserCache.getString("account_container_last_selected")
        // An empty stored string maps to null, meaning no account has been selected.
        return if (lastSelected.isEmpty()) null else lastSelected
    }

    private fun loadShowFunctionPosition(): Boolean {
        return UserCache.getBoolean("account_container_show_function_position", true)
    }

    private fun loadSwitchMode(): SwitchMode {
        val code = UserCache.getString("account_container_switch_mode")
        return if (code.isNotEmpty()) {
            // Only non-empty codes reach fromCode; an empty code defaults to TAB.
            SwitchMode.fromCode(code)
        } else {
            SwitchMode.TAB
        }
    }
    
    private fun loadShowTradeLock(): Boolean {
        return UserCache.getBoolean("account_container_show_trade_lock", false)
    }

    override fun saveAccountOrder(order: List<String>) {
        // Encoding exceptions are caught and logged, so this method does not throw because of
        // serialization.
        val jsonStr: String? = try {
            val json = JsonUtils.json
            json.encodeToString(json.serializersModule.serializer<List<String>>(), order)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // If encoding failed, jsonStr is null and that null is passed to putString, while the flow
        // below still receives the new order.
        UserCache.putString("account_container_account_order", jsonStr)
        mutableAccountOrder.value = order
    }

    override fun saveAccountVisibility(accountKey: String, isVisible: Boolean) {
        // This starts from the cached set rather than the flow value, then adds or removes the
        // key. For example, hidden {A} with (B, false) becomes {A, B}, and (A, true) then leaves
        // {B}.
        val current = loadHiddenAccounts().toMutableSet()
        if (isVisible) {
            current.remove(accountKey)
        } else {
            current.add(accountKey)
        }
        // The cache is written before the flow is updated, the same order that every save method
        // follows.
        UserCache.putStringSet("account_container_hidden_accounts", current)
        mutableHiddenAccounts.value = current
    }

    override fun saveDefaultAccount(accountKey: String) {
        UserCache.putString("account_container_default_account", accountKey)
        mutableDefaultAccountKey.value = accountKey
    }

    override fun saveLastSelectedAccount(accountKey: String) {
        UserCache.putString("account_container_last_selected", accountKey)
        mutableLastSelectedAccount.value = accountKey
    }

    override fun saveSwitchMode(mode: SwitchMode) {
        // Only the mode's code string is stored, and loadSwitchMode turns it back into a mode
        // through fromCode.
        UserCache.putString("account_container_switch_mode", mode.code)
        mutableSwitchMode.value = mode
    }

    override fun setShowFunctionPosition(show: Boolean) {
        UserCache.putBoolean("account_container_show_function_position", show)
        mutableShowFunctionPosition.value = show
    }
    
    override fun setShowTradeLock(show: Boolean) {
        UserCache.putBoolean("account_container_show_trade_lock", show)
        mutableShowTradeLock.value = show
    }
}
