/*
 * Repository extension that applies a local change, then writes cachedList back through syncCache;
 * failures are reported through the caller's BooleanRef instead of propagating.
 */
package com.hs.kmp.biz.watchlist.core

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.watchlist.bean.WLException
import kotlin.jvm.internal.Ref

/**
 * 执行本地变更并同步缓存。
 * 发生异常时将 operationResult 置为 false。
 */
private suspend fun WatchlistRepository.runLocalOperation(
    op: Result<*, Exception>,
    localOperation: suspend (Result<*, Exception>) -> Unit,
    operationResult: Ref.BooleanRef,
) {
    try {
        localOperation.invoke(op)
        // Reached only when localOperation completes, so a failed change skips the cache sync.
        syncCache(cachedList)
    } catch (e: WLException) {
        operationResult.element = false
    } catch (e: Exception) {
        HSKLog.e("watchlistDebug", "executeOperation localOperation 发生异常")
        operationResult.element = false
    }
}
