/*
 * Keeps views in step with the preference map held in memory by PrefManager, and republishes that
 * whole map through a shared flow whenever it may have changed. Queries that return entries,
 * direct memory writes and successful remote updates all end in notifyPref. notifyPref launches an
 * emission of the current map. Each observer reduces the map to one key's value, debounces it and
 * hands it to its callback.
 */
package com.hs.kmp.biz.pref

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.exception.HSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class PrefViewModel(
    coroutineScope: CoroutineScope? = null
) : CommonVM(coroutineScope) {

    /**
     * The flow has no replay, so a map emitted while no observer is collecting is lost, including
     * the one sent from init.
     */
    private val prefFlow = MutableSharedFlow<Map<String, String>>()

    init {
        refreshPref()
    }

    private fun notifyPref() {
        launch {
            // Each emission carries the full snapshot, not only the keys that changed.
            prefFlow.emit(PrefManager.loadMemoryPrefs())
        }
    }

    fun getPrefValue(key: String): String? = PrefManager.getMemoryOnePref(key)

    fun isPrefEnable(key: String, defaultValue: Boolean = false): Boolean =
        PrefManager.getMemoryOnePref(key)?.let {
            // Only the exact string "1" counts as enabled, so "true" gives false; a missing key
            // falls back to defaultValue.
            it == "1"
        } ?: defaultValue

    /**
     * 配置文件变化监听
     *
     * @param key String
     * @param scope CoroutineScope
     * @param onChanged (String) -> Unit
     * @return Job
     */
    fun obervePreferenceShared(
        key: String,
        scope: CoroutineScope,
        onChanged: (String) -> Unit
    ): Job = prefFlow
        .map { it[key].orEmpty() }
        .debounce(300)
        .onEach { onChanged(it) }
        .launchIn(scope)

    /**
     * 获取单个配置
     *
     * @param key String
     * @param firstMemory Boolean?
     * @return String?
     */
    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun queryOnePref(key: String, firstMemory: Boolean?): String? =
        PrefManager.queryPrefs(listOf(key), firstMemory).getOrNull(0)?.value

    /**
     * 加载配置
     *
     * @param listJson List<String>
     * @param firstMemory Boolean?
     * @return List<DataBean>
     */
    suspend fun queryPrefs(listJson: List<String>, firstMemory: Boolean?): List<DataBean> {
        return PrefManager.queryPrefs(listJson, firstMemory).let {
            // An empty result sends no notification.
            if (it.isNotEmpty()) {
                notifyPref()
            }
            it
        }
    }

    fun refreshPref() {
        notifyPref()
    }

    /**
     * 手动设置指定key-value到内存
     * @param paramMap Map<String, String>
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setMemoryPrefMap(paramMap: Map<String, String>) {
        PrefManager.setMemoryPrefMap(paramMap)
        notifyPref()
    }

    /**
     * 更新配置
     *
     * @return Result<PrefResult, HSException>
     */
    suspend fun updateBatchPref(paramMap: Map<String, String>): Result<PrefResult, HSException> =
        PrefManager.updateBatchPref(paramMap).apply {
            // This checks only the outer Result.
            if (isSuccess()) {
                notifyPref()
            }
        }

    /**
     * 更新配置
     *
     * @param key String
     * @param value String
     * @return Result<PrefResult, HSException>
     */
    suspend fun updateOnePref(key: String, value: String): Result<PrefResult, HSException> =
        PrefManager.updateBatchPref(mapOf(key to value)).apply {
            // This is stricter than updateBatchPref: the Result must be a Success and its value
            // must be non-null and report success itself.
            if (this is Result.Success && this.value?.isSuccess() == true) {
                notifyPref()
            }
        }
}
