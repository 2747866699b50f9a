/*
 * Keeps the explore screen's module list in a state flow, showing a per-user cached JSON copy
 * first on non-forced fetches and then replacing it with the result of a remote query. Query
 * failures go out on a separate error flow, and the state keeps whatever it last held. Every list
 * that reaches the state is sorted by sortNo and then moduleCode, and has its recommend-text flag
 * recomputed through ExploreModuleVisibility. A successful remote result is written back under the
 * same cache key that non-forced fetches read. Closing a module's recommendation appends its code
 * to a second cached JSON list, which the companion's isRecommendClosed reads.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleBean
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleState
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 *
 * 业务描述：发现模块
 *
 */
class ExploreModuleLogic {
    /**
     * Starts as null and stays null until a fetch or cache read emits, so collectors must handle a
     * null first value.
     */
    private val modulesState = MutableStateFlow<ExploreModuleState?>(null)
    val modulesFlow: StateFlow<ExploreModuleState?> = modulesState.asStateFlow()

    /**
     * remoteFetchSucceeded reflects only the remote query; didEmitRemoteState is true only when
     * the remote state differed from the value already held.
     */
    data class ExploreModuleFetchOutcome(
        val remoteFetchSucceeded: Boolean,
        val didEmitRemoteState: Boolean,
    )

    /**
     * A replay of one means a collector that subscribes after a failure still receives the most
     * recent error.
     */
    private val errorChannel = MutableSharedFlow<HsNetworkException>(1)
    val errorFlow: SharedFlow<HsNetworkException> = errorChannel.asSharedFlow()

    /**
     * Replaces only showRecommendTextInCard on each copied module and keeps the input order.
     */
    private fun localizeModules(modules: List<ExploreModuleBean>): List<ExploreModuleBean> {
        return modules.map { module ->
            module.copy(
                showRecommendTextInCard = ExploreModuleVisibility.instance.isVisibleModule(
                    moduleCode = module.moduleCode,
                    moduleDesc = module.moduleDesc,
                ),
            )
        }
    }

    private fun sortAndLocalizeModules(modules: List<ExploreModuleBean>): List<ExploreModuleBean> {
        return localizeModules(modules.sortBySortNo())
    }

    suspend fun fetchExploreModules(forceRefresh: Boolean): Boolean {
        return fetchExploreModulesOutcome(forceRefresh).remoteFetchSucceeded
    }

    /**
     * Without forceRefresh, a readable cached list is emitted first with the second state argument
     * true. The remote query then always runs.
     */
    suspend fun fetchExploreModulesOutcome(forceRefresh: Boolean): ExploreModuleFetchOutcome {
        if (!forceRefresh) {
            val cache = UserCache.instance.getOrOpenUserCache()
            val cachedList: List<ExploreModuleBean>? =
                if (cache != null) {
                    val cachedJson = cache.getString("explore_module_config")
                    val jsonUtils = JsonUtils.instance
                    try {
                        // If decoding throws, the error is logged and the list is null, so no
                        // cached state is emitted.
                        jsonUtils.decodeFromStringOrThrow(ListSerializer(ExploreModuleBean.serializer()), cachedJson)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $cachedJson 解码异常", e, jsonUtils.logTag)
                        null
                    }
                } else {
                    null
                }
            cachedList?.let { cachedModules ->
                modulesState.value = ExploreModuleState(sortAndLocalizeModules(cachedModules), true)
            }
        }
        return when (val result = ExploreModuleRepository.instance.queryExploreModules()) {
            is Result.Success -> {
                // A null remote value becomes an empty list, which is then cached and emitted like
                // any other result.
                val modules = result.value.orEmpty()
                val cache = UserCache.instance.getOrOpenUserCache()
                if (cache != null) {
                    val jsonUtils = JsonUtils.instance
                    val encoded =
                        try {
                            jsonUtils.json.encodeToString(ListSerializer(ExploreModuleBean.serializer()).nullable, modules)
                        } catch (e: Exception) {
                            HSKLog.error("encodeToString throw Exception", e, jsonUtils.logTag)
                            null
                        }
                    // If encoding failed, the key is still overwritten, with an empty string.
                    cache.putString("explore_module_config", encoded ?: "")
                } else {
                    println("未登录，无法保存对象：key=explore_module_config")
                }
                val newState = ExploreModuleState(sortAndLocalizeModules(modules), false)
                // The comparison runs before the assignment. A repeated forced fetch that yields
                // an equal state therefore reports didEmitRemoteState as false.
                val changed = modulesState.value != newState
                modulesState.value = newState
                ExploreModuleFetchOutcome(remoteFetchSucceeded = true, didEmitRemoteState = changed)
            }

            is Result.Failure -> {
                // Only the error is emitted; the current state, including any cached list, is left
                // unchanged.
                errorChannel.emit(result.error)
                ExploreModuleFetchOutcome(remoteFetchSucceeded = false, didEmitRemoteState = false)
            }
        }
    }

    /**
     * Blank codes are ignored. Otherwise the code is persisted and the current modules are
     * re-localized.
     */
    fun closeRecommend(moduleCode: String) {
        if (moduleCode.isBlank()) return
        val closedModuleCodes = loadClosedRecommendCodes()
        // Adding to a set removes duplicates: closed {"a"} plus "a" still stores ["a"].
        val nextClosedModuleCodes = (closedModuleCodes + moduleCode).toList()

        val cache = UserCache.instance.getOrOpenUserCache()
        if (cache != null) {
            val jsonUtils = JsonUtils.instance
            val encoded =
                try {
                    jsonUtils.json.encodeToString(ListSerializer(String.serializer()).nullable, nextClosedModuleCodes)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, jsonUtils.logTag)
                    null
                }
            cache.putString("explore_closed_recommend_module_codes", encoded ?: "")
        } else {
            println("未登录，无法保存对象：key=explore_closed_recommend_module_codes")
        }

        // The flags are recomputed on the modules already held, and isCloseRecommendUpdate is set.
        // Nothing is emitted while the state is still null.
        modulesState.value?.let { currentState ->
            modulesState.value =
                currentState.copy(
                    modules = sortAndLocalizeModules(currentState.modules),
                    isCloseRecommendUpdate = true,
                )
        }
    }

    /**
     * Returns an empty set when there is no cache or decoding fails, and drops blank entries.
     */
    private fun loadClosedRecommendCodes(): Set<String> {
        val cache = UserCache.instance.getOrOpenUserCache()
        val closedCodes: List<String>? =
            if (cache != null) {
                val cachedJson = cache.getString("explore_closed_recommend_module_codes")
                val jsonUtils = JsonUtils.instance
                try {
                    jsonUtils.decodeFromStringOrThrow(ListSerializer(String.serializer()), cachedJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cachedJson 解码异常", e, jsonUtils.logTag)
                    null
                }
            } else {
                null
            }
        return closedCodes?.filter { it.isNotBlank() }?.toSet()
            ?: emptySet()
    }

    private fun List<ExploreModuleBean>.sortBySortNo(): List<ExploreModuleBean> {
        return sortedWith(ModuleCodeComparator(SortNoComparator()))
    }

    private class SortNoComparator : Comparator<ExploreModuleBean> {
        override fun compare(
            o1: ExploreModuleBean,
            o2: ExploreModuleBean,
        ): Int {
            // A null sortNo counts as Int.MAX_VALUE, so such modules sort after every numbered
            // one.
            return (o1.sortNo ?: Int.MAX_VALUE).compareTo(o2.sortNo ?: Int.MAX_VALUE)
        }
    }

    private class ModuleCodeComparator(
        private val comparator: Comparator<ExploreModuleBean>,
    ) : Comparator<ExploreModuleBean> {
        override fun compare(
            o1: ExploreModuleBean,
            o2: ExploreModuleBean,
        ): Int {
            // Equal sortNo values fall back to moduleCode, with null treated as "". For example,
            // (2,"b"), (null,"c") and (2,"a") sort as a, b, c.
            val result = comparator.compare(o1, o2)
            if (result != 0) return result
            return (o1.moduleCode ?: "").compareTo(o2.moduleCode ?: "")
        }
    }

    companion object {
        @JvmStatic
        fun isRecommendClosed(moduleCode: String): Boolean {
            if (moduleCode.isBlank()) return false
            val cache = UserCache.instance.getOrOpenUserCache()
            val closedCodes: List<String>? =
                if (cache != null) {
                    val cachedJson = cache.getString("explore_closed_recommend_module_codes")
                    val jsonUtils = JsonUtils.instance
                    try {
                        jsonUtils.decodeFromStringOrThrow(ListSerializer(String.serializer()), cachedJson)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $cachedJson 解码异常", e, jsonUtils.logTag)
                        null
                    }
                } else {
                    null
                }
            return closedCodes?.filter { it.isNotBlank() }?.toSet()?.contains(moduleCode) == true
        }

        @JvmStatic
        fun clearModuleConfigCache() {
            // Removes only the module list cache; closed recommendation codes stay until
            // clearClosedRecommendCache is called.
            UserCache.instance.removeUserValue("explore_module_config")
        }

        @JvmStatic
        fun clearClosedRecommendCache() {
            UserCache.instance.removeUserValue("explore_closed_recommend_module_codes")
        }
    }
}
