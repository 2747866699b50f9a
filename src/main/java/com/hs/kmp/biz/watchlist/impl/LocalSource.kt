/*
 * Stores watchlist groups as JSON strings in the user watchlist cache, each under a
 * caller-supplied key. Every keyed method returns a LocalError failure when the key is null and
 * does not touch the cache. Otherwise the result is success, even when the cache is unavailable or
 * encoding or decoding fails. Those failures are only logged.
 */
package com.hs.kmp.biz.watchlist.impl

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.watchlist.bean.WLException
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import com.hs.kmp.biz.watchlist.interfaces.WatchlistLocalSource
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal class LocalSource : WatchlistLocalSource {
    override suspend fun cleanLocalSource() {
        UserCache.clearWatchlistCache()
    }

    /**
     * When getWatchlistCache returns null, nothing is written but success(true) is still returned.
     * When encoding throws, a fallback string is written under the key in place of the list.
     */
    override suspend fun syncLocalSource(key: String?, data: List<WatchlistGroup>?): Result<Boolean, WLException> {
        if (null == key) {
            HSKLog.i("watchlistDebug", "同步缓存失败，key为空")
            return Result.failure(WLException.LocalError("同步缓存失败"))
        }
        UserCache.getWatchlistCache()?.let {
            val temp: String = try {
                // The nullable list serializer allows a null data list to be encoded rather than
                // rejected.
                JsonUtils.json.encodeToString(ListSerializer(WatchlistGroup.serializer()).nullable, data)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                ""
            }
            it.putString(key, temp)
        }
        return Result.success(true)
    }

    /**
     * A null list in the success result can mean no cache, or a stored value that failed to
     * decode.
     */
    override suspend fun readLocalSource(key: String?): Result<List<WatchlistGroup>?, WLException> {
        if (null == key) {
            HSKLog.i("watchlistDebug", "读取缓存失败，key为空")
            return Result.failure(WLException.LocalError("读取缓存失败"))
        }
        var watchlistGroupList: List<WatchlistGroup>? = null
        UserCache.getWatchlistCache()?.let {
            val cachedJson = it.getString(key)
            try {
                // The serializer here is non-nullable, unlike the nullable one syncLocalSource
                // writes with.
                watchlistGroupList = JsonUtils.decodeFromStringOrThrow(ListSerializer(WatchlistGroup.serializer()), cachedJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
            }
        }
        return Result.success(watchlistGroupList)
    }

    override suspend fun removeLocalSource(key: String?): Result<Boolean, WLException> {
        if (null == key) {
            HSKLog.i("watchlistDebug", "清除缓存失败，key为空")
            return Result.failure(WLException.LocalError("清除缓存失败"))
        }
        // Removal goes through UserCache by key instead of through the cache instance.
        UserCache.removeWatchlistValue(key)
        return Result.success(true)
    }
}
