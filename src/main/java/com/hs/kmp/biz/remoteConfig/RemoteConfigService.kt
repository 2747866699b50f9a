/*
 * Keeps two observable states, the general remote config and the system maintenance config, and
 * persists the first under the "cache_key_remote_config" cache key. The remote config flow is
 * created lazily on first access, starting from the cached JSON or, when the cache is blank, from
 * the string returned by ApplicationConfig.userIdSupplier. syncRemoteConfigs replaces both states
 * from one network response, writes the config back to cache and then runs domain hijack
 * detection. Each update* function fetches a single key and patches one field into the existing
 * state, so it builds on whatever sync or earlier updates left there.
 */
package com.hs.kmp.biz.remoteConfig

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.onFailure
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.monitoring.DomainHijackNativeAPI
import com.hs.kmp.biz.util.request
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.nullable

/**
 * 远程配置服务
 *
 * - `syncRemoteConfigs()` 从服务器拉取配置并缓存。
 * - 若本地无缓存，则尝试通过 ApplicationConfig.userIdSupplier?.invoke() 加载内置配置。
 * - 使用 `MutableStateFlow` 管理远程配置和系统维护配置，支持观察变化。
 */

object RemoteConfigService {
    /**
     * Each key is sent as the "key" request parameter and selects which SystemCommonConfig field
     * applyTradeSuspendConfig replaces.
     */
    private enum class TradeSuspendType(val key: String) {
        STOCK("stockTradeSuspend"), FUTURE("futureTradeSuspend"), CRYPTO("cryptoTradeSuspend"), TRADE_LOGIN("tradeLoginSuspend")
    }

    // 懒加载远程配置 StateFlow，首次访问时从缓存和默认值创建
    private val remoteConfigLazy = lazy { createRemoteConfigState() }
    /**
     * Reading this property forces the lazy creation, so even the first emit in syncRemoteConfigs
     * reads the cache before overwriting it.
     */
    private val remoteConfigState: MutableStateFlow<RemoteConfig?>
        get() = remoteConfigLazy.value
    val remoteConfigFlow: StateFlow<RemoteConfig?>
        get() = remoteConfigState
    // 系统维护配置 StateFlow
    private val systemMaintenanceState = MutableStateFlow<SystemMaintenanceConfig?>(null)
    /**
     * Starts as null and is filled only by syncRemoteConfigs or a trade suspend update; it is
     * never restored from cache.
     */
    val systemMaintenanceConfigFlow: StateFlow<SystemMaintenanceConfig?>
        get() = systemMaintenanceState

    /**
     * 创建远程配置 StateFlow，并尝试从缓存或默认配置初始化。
     */
    private fun createRemoteConfigState(): MutableStateFlow<RemoteConfig?> {
        // The empty default makes a missing entry and a blank stored value take the same fallback
        // path.
        var remoteConfigString = getHsCache().getString("cache_key_remote_config", "")
        val initialConfig = if (remoteConfigString.isBlank()) {
            remoteConfigString = try {
                // Any exception from the supplier is treated like a missing value, so
                // initialization does not fail here and the state may start as null.
                ApplicationConfig.userIdSupplier?.invoke()
            } catch (_: Exception) {
                null
            } ?: ""
            HSKLog.d(tag = "RemoteConfig", message = "使用内置远程配置数据：$remoteConfigString")
            remoteConfigString.ifBlank { null }?.let {
                // A decode failure is logged and yields null instead of propagating, so a corrupt
                // string leaves the flow empty until the next successful sync.
                try {
                    JsonUtils.decodeFromStringOrThrow(RemoteConfig.serializer(), it)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                    null
                }
            }
        } else {
            // A non-blank cached value is decoded as is, and the supplier is not consulted.
            remoteConfigString.ifBlank { null }?.let {
                try {
                    JsonUtils.decodeFromStringOrThrow(RemoteConfig.serializer(), it)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                    null
                }
            }
        }
        // Example: an empty cache and a supplier returning "" give a flow holding null.
        return MutableStateFlow(initialConfig)
    }
    // 触发域名劫持检测
    private fun triggerDomainHijackDetection() {
        try {
            // Exceptions are logged and swallowed, so a detection failure never turns a successful
            // sync into a failure.
            DomainHijackNativeAPI.runDetection()
            HSKLog.d("RemoteConfigService", "Domain hijack detection triggered")
        } catch (e: Exception) {
            HSKLog.error("Failed to trigger domain hijack detection", e, "RemoteConfigService")
        }
    }

    // 从网络同步远程配置
    suspend fun syncRemoteConfigs(): Result<RemoteConfigResponse, HsNetworkException> {
        // The onSuccess block runs only on success, and the unmodified network result is returned,
        // so on failure both states keep their previous values.
        val result = Result.requestNotNull {
                API.queryRemoteConfigs()
            }.onSuccess{
                // Memory is updated before caching, so observers see the new config even if
                // encoding below fails.
                remoteConfigState.emit(it.config)
                // A missing sysMaintenanceConfig element emits null, clearing any suspend values
                // patched in earlier by updateTradeSuspendConfig.
                val systemMaintenanceConfig = it.sysMaintenanceConfig?.let { element ->
                    JsonUtils.decodeFromJsonElement(SystemMaintenanceConfig.serializer(), element)
                }
                systemMaintenanceState.emit(systemMaintenanceConfig)
                val configString = try {
                    JsonUtils.json.encodeToString(RemoteConfig.serializer().nullable, it.config)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // Detection runs after this point whether or not encoding succeeded.
                if (configString != null) {
                    getHsCache().putString("cache_key_remote_config", configString)
                }
                // 触发域名劫持检测
                triggerDomainHijackDetection()
            }
        return result
    }
    // 更新交易暂停配置（股票、期货、加密货币等）
    private fun applyTradeSuspendConfig(commonConfig: SystemCommonConfig?, type: TradeSuspendType, tradeSuspendConfig: TradeSuspendConfig?): SystemCommonConfig {
        // A null current config starts from a default SystemCommonConfig, so only the targeted
        // field differs from the defaults.
        val current = commonConfig ?: SystemCommonConfig()
        return when (type) {
            TradeSuspendType.STOCK -> current.copy(stockTradeSuspend = tradeSuspendConfig)
            TradeSuspendType.FUTURE -> current.copy(futureTradeSuspend = tradeSuspendConfig)
            TradeSuspendType.TRADE_LOGIN -> current.copy(tradeLoginSuspend = tradeSuspendConfig)
            TradeSuspendType.CRYPTO -> current.copy(cryptoTradeSuspend = tradeSuspendConfig)
        }
    }
    /**
     * Example for STOCK: prev null and a response decoding to C give
     * SystemMaintenanceConfig(systemCommonConfig = SystemCommonConfig(stockTradeSuspend = C)).
     */
    private suspend fun updateTradeSuspendConfig(type: TradeSuspendType): Result<String?, HsNetworkException> {
        val result = Result.request {
                API.queryRemoteConfig(mapOf("ctype" to "1", "configType" to "12", "key" to type.key))
            }
            .onSuccess { remoteConfig ->
                while (true) {
                    // next is derived from the prev read here, and compareAndSet commits only
                    // while the state still equals prev; otherwise the loop reads again and
                    // rebuilds, so concurrent updates of different types don't overwrite each
                    // other.
                    val prev = systemMaintenanceState.value
                    // A null body or undecodable JSON sets the field to null, clearing that type's
                    // suspension.
                    val tradeSuspendConfig = remoteConfig?.let {
                        try {
                            JsonUtils.decodeFromStringOrThrow(TradeSuspendConfig.serializer(), it)
                        } catch (e: Exception) {
                            HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                            null
                        }
                    }
                    HSKLog.d(tag = "RemoteConfig", message = "更新${type.key}为$tradeSuspendConfig")
                    val commonConfig = applyTradeSuspendConfig(prev?.systemCommonConfig, type, tradeSuspendConfig)
                    val next = prev?.copy(systemCommonConfig = commonConfig) ?:
                    SystemMaintenanceConfig(systemCommonConfig = commonConfig)
                    if (systemMaintenanceState.compareAndSet(expect = prev, update = next)) break
                }
            }
            .onFailure {
                // Failures are only logged, and the state keeps its previous value.
                HSKLog.d(tag = "RemoteConfig", message = "更新${type.key}失败：$it")
            }
        return result
    }
    /**
     * These public wrappers only fix the TradeSuspendType; the enum is private, so callers cannot
     * request other keys.
     */
    suspend fun updateCryptoTradeSuspendConfig(): Result<String?, HsNetworkException> {
        return updateTradeSuspendConfig(TradeSuspendType.CRYPTO)
    }
    suspend fun updateFutureTradeSuspendConfig(): Result<String?, HsNetworkException> {
        return updateTradeSuspendConfig(TradeSuspendType.FUTURE)
    }
    suspend fun updateServiceDegradeConfig(): Result<String?, HsNetworkException> {
        val result = Result.requestNotNull {
                API.queryRemoteConfig(mapOf("ctype" to "3", "key" to "SERVICE_DEGRADE_AC_INFO"))
            }
            .onSuccess { remoteConfig ->
                val current = remoteConfigFlow.value
                // When no remote config has been loaded yet, updated stays null, so the fetched
                // value is not kept anywhere.
                val updated = current?.let { config ->
                    val updatedSwitches = remoteConfigFlow.value?.switches?.toMutableMap()?.also { switches ->
                        switches["SERVICE_DEGRADE_AC_INFO"] = remoteConfig
                    }
                    config.copy(switches = updatedSwitches)
                }
                // This is a plain read then emit, not a compareAndSet loop like the trade suspend
                // path.
                remoteConfigState.emit(updated)
                // The patched config is cached again, so the degrade switch survives a restart
                // just like a full sync.
                val configString = try {
                    JsonUtils.json.encodeToString(RemoteConfig.serializer().nullable, updated)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                if (configString != null) {
                    getHsCache().putString("cache_key_remote_config", configString)
                }
            }
        return result
    }
    suspend fun updateStockTradeSuspendConfig(): Result<String?, HsNetworkException> {
        return updateTradeSuspendConfig(TradeSuspendType.STOCK)
    }
    suspend fun updateTradeLoginSuspendConfig(): Result<String?, HsNetworkException> {
        return updateTradeSuspendConfig(TradeSuspendType.TRADE_LOGIN)
    }
}
