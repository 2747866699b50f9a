/*
 * Holds the in-memory quote cache and the two database repositories that the cache helpers in this
 * package read and write. Quote fields collected in quotesMap are flushed by write2DB on an IO
 * coroutine as one row per field, after which the map is emptied. Other values go through
 * saveCacheData into the common table as JSON.
 */
package com.hs.kmp.datacenter.cache

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.database.HSCommonRepository
import com.hs.kmp.database.HSQuotationsRepository
import com.hs.kmp.database.createCommonRepository
import com.hs.kmp.database.createRepository
import com.hs.kmp.datacenter.util.globalScope
import com.hs.sqldelight.HSQuotations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

@PublishedApi internal object DcCacheUtil {
    var version = 0

    /**
     * The outer key is a code, stored as key0. The inner map goes from field name (key1) to its
     * value.
     */
    val quotesMap = mutableMapOf<String, Map<String, Any?>>()

    val repository: HSQuotationsRepository = createRepository()
    val commonRepository: HSCommonRepository = createCommonRepository()

    /** Stores [data] as JSON in the common table under [memoryKey]. */
    internal suspend inline fun <reified T> saveCacheData(memoryKey: String, data: T) = putCommonInner(memoryKey, data)

    /**
     * 将缓存的行情数据按代码逐批写入到数据库，写完后清空缓存
     */
    fun write2DB() {
        HSKLog.d("DataCenter", "开始写入数据库")
        runCatching {
            globalScope.launch(Dispatchers.IO) {
                // Each code's fields become one batch for insertList. JsonPrimitive values are
                // stored by their content, and any other value is stored with toString.
                quotesMap.forEach { (str, map) ->
                    map.entries.map { entry ->
                        HSQuotations(
                            key0 = str,
                            key1 = entry.key,
                            value_ = when (val value = entry.value) {
                                is JsonPrimitive -> value.content
                                else -> value.toString()
                            }
                        )
                    }.toList().let {
                        repository.insertList(it)
                    }
                }
                // The clear runs in the same coroutine after every batch is inserted, so no entry
                // is dropped before it is written.
                quotesMap.clear()
            }
        }.onFailure {
            HSKLog.d("DataCenter", "写入数据库失败")
        }
    }
}
