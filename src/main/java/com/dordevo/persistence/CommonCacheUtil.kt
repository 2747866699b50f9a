/*
 * Keeps one disk string cache in the app's files directory, with a suspending read and an
 * asynchronous write on the IO dispatcher. Because the write is launched and not awaited, a get
 * right after put can still return the old value.
 */
package com.dordevo.persistence

import com.draledor.common.context.AcpApplication
import com.draledor.stock.coroutine.globalLaunch
import com.draledor.stock.tool.DiskStringCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 通用扩展缓存
 */
object CommonCacheUtil {

    private var cache: DiskStringCache? =
        DiskStringCache.getCacheForDir(AcpApplication.getInstance().filesDir)

    @JvmStatic
    fun getCache() = cache

    suspend fun get(key: String): String? {
        return suspendCancellableCoroutine { continuation ->
            continuation.resume(getCache()?.getAsString(key))
        }
    }

    /**
     * 默认存2天内数据
     */
    fun put(key: String, value: String?) {
        value?.let {
            // Null or blank values are dropped, and any existing entry for the key stays in place.
            if (it.isNotBlank()) {
                // 异步更新缓存
                globalLaunch(Dispatchers.IO) {
                    getCache()?.remove(key)
                    // The timeout is 2 * 60 * 60 * 24 = 172800, which is two days only if it is
                    // counted in seconds.
                    getCache()?.putWithTimeout(key, value, 2 * 60 * 60 * 24)
                }
            }
        }
    }
}
