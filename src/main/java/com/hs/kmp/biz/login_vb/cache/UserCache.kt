/*
 * Keeps a key-value cache tied to the current member ID and a separate watchlist cache, both
 * opened under one shared lock. Every user-cache read, write and removal goes through
 * getOrOpenUserCache, which reopens the cache when the member changes. As a result, stored values
 * follow the signed-in member. Most getters return the caller's default when no cache is returned.
 */
package com.hs.kmp.biz.login_vb.cache

import com.hs.kmp.baselib.cache.CacheId
import com.hs.kmp.baselib.cache.HSCache
import com.hs.kmp.baselib.cache.ProcessMode
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.login_vb.HSUserManager
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object UserCache {
    /** Callers reach this object as `UserCache.instance`. */
    val instance: UserCache get() = this

    private val lock = ReentrantLock()

    @Volatile
    private var userCache: HSCache? = null

    @Volatile
    private var watchlistCache: HSCache? = null

    /**
     * 当前用户的缓存
     */
    private fun currentUserCache(): HSCache? {
        return getOrOpenUserCache()
    }

    private fun getCacheUserKey(): String {
        // When the member ID is empty, the fixed key "test" is used, so a cache is still opened.
        return HSUserManager.memberID.ifEmpty { "test" }
    }

    //清空自选股缓存
    fun clearWatchlistCache(){
        // Calling this opens the watchlist cache first if it has not been opened yet.
        getWatchlistCache()?.clear()
    }

    @PublishedApi
    internal fun getOrOpenUserCache(): HSCache? {
        // The check and the reopen happen together under the lock. The field is read again after
        // the lock is released.
        lock.withLock {
            val userKey = getCacheUserKey()
            val curCacheIdKey = userCache?.cacheId
            // For example, if the open cache belongs to member A and memberID is now B, this
            // comparison fails and a cache for B replaces the field. The old cache is not cleared
            // here.
            if (curCacheIdKey != CacheId.USER(userKey)) {    //若用户发生切换，缓存也会切换
                userCache = getUserCache(CacheId.USER(userKey), ProcessMode.SINGLE_PROCESS)
            }
        }
        return userCache
    }

    fun containKey(key: String): Boolean {
        return currentUserCache()?.containsKey(key) == true
    }

    fun getBoolean(key: String, defaultV: Boolean = false): Boolean {
        return getOrOpenUserCache()?.getBoolean(key, defaultV) ?: defaultV
    }

    fun getFloat(key: String, defaultV: Float): Float {
        return getOrOpenUserCache()?.getFloat(key, defaultV) ?: defaultV
    }

    fun getInt(key: String, defaultV: Int): Int {
        return getOrOpenUserCache()?.getInt(key, defaultV) ?: defaultV
    }

    fun getLong(key: String, defaultV: Long): Long {
        return getOrOpenUserCache()?.getLong(key, defaultV) ?: defaultV
    }

    fun getString(key: String, default: String = ""): String {
        return getOrOpenUserCache()?.getString(key, default)
            ?: default
    }

    fun getStringSet(key: String, default: Set<String> = setOf()): Set<String>? {
        // Unlike the other getters, this one returns null rather than the default when no cache is
        // returned.
        return getOrOpenUserCache()?.getStringSet(key, default)
    }

    fun getWatchlistCache(): HSCache? {
        lock.withLock {
            // This cache is opened once, lazily. It uses a fixed key and does not change when the
            // member switches.
            if (watchlistCache == null)
                watchlistCache = getUserCache(CacheId.USER("watchlist_cache"), ProcessMode.SINGLE_PROCESS)
        }
        return watchlistCache
    }

    fun removeUserValue(key: String?) {
        // A null key is turned into an empty string before removal.
        currentUserCache()?.removeValueForKey(key ?: "")
    }

    fun removeWatchlistValue(key: String?){
        getWatchlistCache()?.removeValueForKey(key ?: "")
    }

    fun putBoolean(key: String, value: Boolean) {
        getOrOpenUserCache()?.putBoolean(key, value)
    }

    fun putFloat(key: String, value: Float) {
        getOrOpenUserCache()?.putFloat(key, value)
    }

    fun putInt(key: String, value: Int) {
        getOrOpenUserCache()?.putInt(key, value)
    }

    fun putLong(key: String, value: Long) {
        getOrOpenUserCache()?.putLong(key, value)
    }

    fun putString(key: String, value: String?) {
        // A null value is stored as an empty string. The error is logged only when no cache was
        // returned.
        getOrOpenUserCache()?.putString(key, value ?: "")
            ?: HSKLog.error("未登录，无法保存数据：key=$key")
    }

    fun putStringSet(key: String, value: Set<String>?) {
        getOrOpenUserCache()?.putStringSet(key, value)
    }

}
