/*
 * Factory functions that build an HSCache, defaulting to the single-process DEFAULT store.
 */
@file:JvmName("HSCacheKt")

package com.hs.kmp.baselib.cache

fun getHsCache(
    cacheId: CacheId,
    processMode: ProcessMode,
) = HSCache(cacheId, processMode)

fun getHsCache() = getHsCache(CacheId.DEFAULT(), ProcessMode.SINGLE_PROCESS)
