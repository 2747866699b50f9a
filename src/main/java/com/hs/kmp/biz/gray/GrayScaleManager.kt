/*
 * Keeps a map of bizType to gray-scale result in memory, backed by a per-user cached JSON copy
 * under one fixed key. requestGrayScale reloads that cache, merges the caller's bizTypes with
 * GrayBizType.allBizTypes, and fetches on the IO dispatcher. On success it replaces the in-memory
 * map, writes the cache, signals refreshCompleteFlow, and then calls back on Main. clearGrayScale
 * drops both copies and signals clearFlow. checkGrayScale reads only the in-memory map, so its
 * answer depends on the last reload, response or clear.
 */
package com.hs.kmp.biz.gray

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.gray.bean.GrayDataBean
import com.hs.kmp.biz.login_vb.cache.UserCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

object GrayScaleManager : CommonVM() {
    @JvmField val instance: GrayScaleManager = this

    init {
        refreshGrayScaleMap()
    }

    private var grayScaleMap: Map<String, String>? = null

    //储存灰度功能数据时的key
    private fun getCacheKey() = "GrayScaleFunction"

    fun refreshGrayScaleMap() {
        grayScaleMap = readCachedGrayScaleMap()
        HSKLog.d("==GrayScaleManager==", "加载缓存 grayScaleMap =$grayScaleMap")
    }

    /**
     * Returns true only when the stored value is exactly "1"; a null map, a missing key or "0" all
     * give false.
     */
    fun checkGrayScale(bizType: String): Boolean {
        return (grayScaleMap?.get(bizType) == "1")
    }

    private val refreshCompleteMutableFlow = MutableSharedFlow<Boolean>()
    /**
     * A shared flow without replay, so collectors that subscribe after an emit miss that signal.
     */
    val refreshCompleteFlow = refreshCompleteMutableFlow.asSharedFlow()
    fun requestGrayScale(
        bizTypes: String,
        success: ((List<GrayDataBean>) -> Unit)? = null,
        failed: ((code: String, msg: String) -> Unit)? = null
    ): Job? {
        // Reloads from cache first, so checks made before the response arrives see the last saved
        // values.
        refreshGrayScaleMap()
        // 合并bizTypes和所有灰度功能用到的bizType，去重
        val mergedBizTypes = mergeBizTypesWithGrayIds(bizTypes)
        HSKLog.d("==GrayScaleManager==", "请求灰度数据，原始bizTypes: $bizTypes")
        HSKLog.d("==GrayScaleManager==", "请求灰度数据，合并后bizTypes: $mergedBizTypes")

        return launch(Dispatchers.IO) {
            when (val result = GrayScaleAPI().requestGrayScale(mergedBizTypes)) {
                is Result.Success -> {
                    // A null success value becomes an empty list, which replaces both the memory
                    // map and the cache with an empty map.
                    val value = result.value ?: listOf()
                    val grayScaleJsonObjectMap = value.toGrayMap()

                    setGrayScaleMap(grayScaleJsonObjectMap)

                    saveGrayScaleMap(grayScaleJsonObjectMap)

                    // The signal is sent before the success callback runs, and only on success.
                    refreshCompleteMutableFlow.emit(true)

                    withContext(Dispatchers.Main) {
                        success?.invoke(value)
                    }
                }

                is Result.Failure -> {
                    // A failure leaves the in-memory map and the cache untouched.
                    withContext(Dispatchers.Main) {
                        failed?.invoke(result.error.code, result.error.msg)
                    }
                }
            }
        }
    }


    private fun List<GrayDataBean>.toGrayMap(): Map<String, String> {
        // Entries with a null bizType are dropped, and a null bizResult is stored as "0". If a
        // bizType repeats, the last entry wins: [("83","1"),("83",null)] gives {"83":"0"}.
        return filter { it.bizType != null }.associate { it.bizType!! to (it.bizResult ?: "0") }
    }

    fun clearGrayScale() {
        // Memory and cache are cleared synchronously; only the flow signal is sent later on IO.
        grayScaleMap = null
        UserCache.removeUserValue(getCacheKey())
        launch(Dispatchers.IO) {
            clearMutableFlow.emit(true)
        }
    }

    private val clearMutableFlow = MutableSharedFlow<Boolean>()
    val clearFlow = clearMutableFlow.asSharedFlow()

    private fun setGrayScaleMap(value: Map<String, String>?) {
        grayScaleMap = value
    }

    private fun saveGrayScaleMap(value: Map<String, String>) {
        val jsonString = try {
            JsonUtils.json.encodeToString(MapSerializer(String.serializer(), String.serializer()), value)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }.orEmpty()

        // An empty string here only comes from the caught encode failure, since an empty map
        // encodes to "{}". In that case the previous cached value stays.
        if (jsonString.isNotEmpty()) {
            UserCache.putString(getCacheKey(), jsonString)
        } else HSKLog.d("==GrayScaleManager==", "缓存Cache失败")
    }

    private fun readCachedGrayScaleMap(): Map<String, String> {
        HSKLog.d("==GrayScaleManager==", "缓存 saveGrayScaleKey =${getCacheKey()}")
        val value = UserCache.getString(getCacheKey(), "")
        // Nothing stored, or a decode failure, both yield an empty map, so every check returns
        // false.
        return if (value.isEmpty()) emptyMap() else {
            try {
                val cachedMap = try {
                    JsonUtils.decodeFromStringOrThrow(
                        MapSerializer(String.serializer(), String.serializer()).nullable,
                        value
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
                cachedMap ?: emptyMap()
            } catch (e: Exception) {
                HSKLog.d("==GrayScaleManager==", "加载缓存失败")
                emptyMap()
            }
        }
    }

    /**
     * 合并传入的bizTypes和灰度功能用到的bizType，返回去重后的逗号分隔字符串
     * 
     * @param bizTypes 传入的bizType字符串，多个用逗号分隔
     * @return 合并并去重后的bizType字符串，多个用逗号分隔
     */
    internal fun mergeBizTypesWithGrayIds(bizTypes: String): String {
        // Blank and whitespace pieces are removed, and the union keeps the caller's order first.
        // For example, " 12, ,83" gives "12,83,86,96,…", and each gray type that is already
        // present appears only once.
        return try {
            // 解析传入的bizTypes
            val providedBizTypes = bizTypes.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .toSet()
            
            // 获取所有灰度功能的bizType
            val allGrayBizTypes = GrayBizType.allBizTypes
            
            // 合并并去重
            val mergedBizTypes = providedBizTypes + allGrayBizTypes
            
            // 转换为逗号分隔的字符串
            mergedBizTypes.joinToString(",")
        } catch (e: Exception) {
            HSKLog.w("==GrayScaleManager==", "合并bizTypes失败，使用原值: ${e.message}")
            bizTypes
        }
    }
}
