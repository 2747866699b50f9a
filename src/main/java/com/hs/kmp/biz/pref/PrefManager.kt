/*
 * PrefManager keeps the user's preferences as a string-to-string map in memory. It fills that map
 * lazily from the per-user cache entry "user_pref_" and writes it back there as JSON after each
 * change. Values fetched by queryPrefs and values passed to setMemoryPrefMap are merged into
 * memory, persisted, and then the whole map is emitted on changeFlow, which prefFlow and
 * prefGlobaleSharedFlow read from. Queries can answer keys already held in memory and fetch only
 * the rest through PrefApi. Updates go to the server first and touch memory only when the server
 * reports success.
 */
package com.hs.kmp.biz.pref

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.login_vb.cache.UserCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Description:偏好设置管理类
 *
 */
object PrefManager : CommonVM() {

    /**
     * 偏好设置的流，所有设置改变后均被会调该流，以及时通知到接收方
     */
    private val changeFlow = MutableSharedFlow<Map<String, String>>()

    /**
     * 内存偏好设置缓存
     */
    private val memoryPrefs: MutableMap<String, String> = mutableMapOf()

    // ==================== Cache Operations ====================

    /**
     * 持久化偏好设置到缓存，未登录时不保存
     */
    private fun persistToCache() {
        // When no user cache is open, the merged values stay in memory only and are never written.
        val cache = UserCache.getOrOpenUserCache()
        if (cache == null) {
            println("未登录，无法保存对象：key=user_pref_")
            return
        }
        // If encoding fails, the error is logged and an empty string is stored, which overwrites
        // the previously saved JSON.
        val json = try {
            JsonUtils.json.encodeToString(
                MapSerializer(String.serializer(), String.serializer()).nullable,
                memoryPrefs
            )
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        cache.putString("user_pref_", json ?: "")
    }

    /**
     * 缓存数据并通知流变更
     */
    private fun cacheBeans(list: List<DataBean>) {
        // Keys already in memory are overwritten by the incoming values, and within the list the
        // last bean for a given type wins.
        memoryPrefs += list.listToMap()
        persistToCache()
        nofifyPref()
    }

    // ==================== Memory Operations ====================

    /**
     * 将 listJson 分为：命中内存的部分 和 未命中内存的部分
     */
    private fun splitByMemory(
        listJson: List<String>,
        firstMemory: Boolean?,
    ): Pair<List<String>, List<DataBean>> {
        // 1. 如果 firstMemory = false，直接跳过内存
        if (firstMemory == false) {
            // Only false skips memory, so null behaves like true and consults the in-memory map.
            return listJson to emptyList()
        }

        val map = loadMemoryPrefs()

        val notInMemory = ArrayList<String>()
        val fromMemory = ArrayList<DataBean>()

        for (key in listJson) {
            // containsKey is used here, so a key stored with an empty value still counts as a hit.
            // For example, keys [a, b] with memory {a="1"} give notInMemory [b] and fromMemory
            // [DataBean(a, "1")].
            if (map.containsKey(key)) {
                fromMemory.add(DataBean(key, map[key]))
            } else {
                notInMemory.add(key)
            }
        }

        return notInMemory to fromMemory
    }

    /**
     * 获取内存偏好设置，内存为空时先从缓存中加载
     */
    internal fun loadMemoryPrefs(): MutableMap<String, String> {
        // The map is reloaded from the cache only while memory is empty, so after clearMemory the
        // next read restores the persisted values. If the stored map is empty, every call decodes
        // the cache again.
        if (memoryPrefs.isEmpty()) {
            var preMap: Map<String, String>? = null
            val cache = UserCache.getOrOpenUserCache()
            if (cache != null) {
                val json = cache.getString("user_pref_")
                preMap = try {
                    JsonUtils.decodeFromStringOrThrow(
                        MapSerializer(String.serializer(), String.serializer()).nullable,
                        json
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
            }
            if (preMap != null) {
                memoryPrefs.putAll(preMap)
            }
        }
        return memoryPrefs
    }

    /**
     * 通知偏好设置变更
     */
    private fun nofifyPref() {
        // The live map object itself is emitted from a launched coroutine, so a collector can
        // observe mutations made after this call. With no collectors, the emission is dropped.
        launch {
            changeFlow.emit(loadMemoryPrefs())
        }
    }

    /**
     * 清除内存中的所有偏好设置
     */
    fun clearMemory() {
        // The persisted copy is untouched, so the next read through loadMemoryPrefs loads those
        // values back.
        memoryPrefs.clear()
    }

    /**
     * 清除内存和持久化缓存中的所有偏好设置
     */
    fun clearAllPrefs() {
        clearMemory()
        removeFromCache()
    }

    /**
     * 从缓存中移除偏好设置
     */
    fun removeFromCache() {
        UserCache.removeUserValue("user_pref_")
    }

    // ==================== Query Operations ====================

    /**
     * 获取单个偏好设置值
     *
     * @param key 偏好设置键
     * @return 偏好设置值，不存在返回 null
     */
    fun getMemoryOnePref(key: String): String? {
        // Returns null when the key is absent, even after the cache has been loaded.
        return loadMemoryPrefs()[key]
    }

    /**
     * 获取偏好设置映射表
     *
     * @param paramsList 指定的键列表，为空则返回所有
     */
    fun getMemoryPrefMap(
        paramsList: List<String>? = null,
    ): Map<String, String> {
        return if (paramsList.isNullOrEmpty()) {
            // The live memoryPrefs map itself is returned here, loaded from the cache when empty.
            loadMemoryPrefs()
        } else {
            val prefs = loadMemoryPrefs()
            // Keys that are missing map to an empty string. For example, [a, c] with memory
            // {a="1"} yields {a="1", c=""}.
            paramsList.associateWith { prefs[it] ?: "" }
        }
    }

    /**
     * 将数据对象列表转换为映射表
     *
     * @param list 数据对象列表
     * @return 键值映射
     */
    fun List<DataBean>?.listToMap(): Map<String, String> {
        if (this == null) return emptyMap()

        val result = mutableMapOf<String, String>()
        forEach {
            // Null types and null values become empty strings, so several beans with a null type
            // collapse into one "" key, and the last one wins.
            val key = it.type.orEmpty()
            val value = it.value.orEmpty()
            result[key] = value
        }

        return result
    }

    // ==================== Flow Operations ====================

    /**
     * 订阅指定偏好设置的变更流
     *
     * @param key 偏好设置键
     */
    fun prefFlow(key: String): Flow<String> {
        // Every change to any key emits here, so collectors receive repeated values for a key that
        // did not change, and an empty string when the key is absent.
        return changeFlow.map {
            it[key] ?: ""
        }
    }

    /**
     * 在协程作用域内订阅偏好设置变更
     *
     * @param key 偏好设置键
     * @param scope 协程作用域
     * @param onChanged 变更回调
     */
    fun prefGlobaleSharedFlow(
        key: String,
        scope: CoroutineScope,
        onChanged: (String) -> Unit,
    ): Job {
        // Changes arriving within 300 ms of each other reach onChanged only as the last value.
        // Cancelling the returned Job, or the scope, ends the subscription.
        return prefFlow(key)
            .debounce(300)
            .onEach {
                onChanged.invoke(it)
            }
            .launchIn(scope)
    }

    // ==================== Network Operations ====================

    suspend fun queryPrefs(
        listJson: List<String>,
        firstMemory: Boolean?,
    ): List<DataBean> {

        // ① 拆分内存/网络请求
        val (notFromMemory, fromMemory) = splitByMemory(listJson, firstMemory)

        // ② 没有剩余需要网络拉取的 key → 直接返回内存结果
        if (notFromMemory.isEmpty()) {
            // An empty listJson also ends here, returning an empty list without any request.
            return fromMemory
        }

        // ③ 请求网络
        val response = PrefApi.requestQueryPref(notFromMemory)
        // A null response is handled the same as an empty data list.
        val fromNetwork = response?.data
        // ④ 无网络数据 → 返回内存数据
        if (fromNetwork.isNullOrEmpty()) {
            // Keys found in neither memory nor the network are simply absent from the result.
            return fromMemory
        }

        // ⑤ 网络结果缓存
        cacheBeans(fromNetwork)

        // ⑥ 合并内存结果 + 网络结果
        val result = fromMemory + fromNetwork

        // Memory hits come first, then network beans, so the result does not follow the order of
        // listJson.
        return result
    }

    /**
     * 异步查询偏好设置
     *
     * @param listJson 要查询的偏好设置键列表 (JSON 格式)
     * @param callback 查询结果回调
     */
    fun queryPrefsSync(
        listJson: List<String>,
        callback: (Boolean, List<DataBean>) -> Unit,
        firstMemory: Boolean?,
    ): Job? {

        return launch {
            val result = queryPrefs(listJson, firstMemory)
            // The flag is true when at least one bean was found, whether it came from memory or
            // from the network.
            callback(result.isNotEmpty(), result)
        }
    }

    /**
     * 设置偏好设置值并保存到缓存
     *
     * @param paramMap 要设置的偏好设置映射
     */
    fun setMemoryPrefMap(paramMap: Map<String, String>) {
        // Only local state changes here: there is no server call, and existing keys are
        // overwritten.
        memoryPrefs.putAll(paramMap)

        // 3. 更新缓存
        persistToCache()

        // 4. 通知流变更
        nofifyPref()
    }

    /**
     * 更新偏好设置到服务器
     *
     * @param paramMap 要更新的偏好设置映射
     * @return 更新结果
     */
    suspend fun updateBatchPref(paramMap: Map<String, String>): Result<PrefResult, HSException> {
        val result = PrefApi.requestUpdatePref(paramMap)

        // Memory and cache are updated only when the request succeeds and the returned PrefResult
        // also reports success.
        if (result.isSuccess() && result.component1()?.isSuccess() == true) {
            setMemoryPrefMap(paramMap)
        }

        return result
    }

    /**
     * 异步批量更新偏好设置
     *
     * @param paramMap 要更新的偏好设置映射
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun updateBatchPrefSync(
        paramMap: Map<String, String>,
        onSuccess: ((PrefResult) -> Unit)? = null,
        onError: ((HSException) -> Unit)? = null,
    ): Job? {

        return launch {
            val result = updateBatchPref(paramMap)
            withMainContext {
                // 有失败值时，交给失败回调
                result.component1()?.let { onSuccess?.invoke(it) } ?: result.component2()?.let { onError?.invoke(it) }
            }
        }
    }

    /**
     * 查询所有偏好设置
     *
     * @param callback 查询结果回调
     */
    fun queryAllPrefs(callback: ((Boolean, List<DataBean>) -> Unit)?) {
        launch {
            // Passing false bypasses memory, so every configured key is fetched from the network,
            // and whatever comes back is cached and emitted.
            val list = queryPrefs(PrefConfig.prefTypes.map { it.key }, false)
            callback?.invoke(list.isNotEmpty(), list)
        }
    }
}
