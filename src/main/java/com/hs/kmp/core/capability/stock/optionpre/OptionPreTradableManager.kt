/*
 * Caches whether US option contracts and their underlyings can trade pre-market, filled from
 * remote queries and read synchronously. The prefetch methods call OptionPreTradableApi and merge
 * results into the volatile snapshot maps under the mutex. The synchronous checks report true only
 * after a prefetch or record has stored it.
 */
package com.hs.kmp.core.capability.stock.optionpre

import com.github.kittinunf.result.Result
import com.hs.kmp.core.capability.stock.optionpre.data.OptionPreTradableApi
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.concurrent.Volatile

internal object OptionPreTradableManager {
    // Writers replace these read-only snapshots under the mutex; readers take them lock-free.
    @Volatile
    private var securityCache: Map<String, Boolean> = emptyMap()
    @Volatile
    private var underlyingCache: Map<String, Boolean> = emptyMap()
    private val mutex = Mutex()

    /**
     * 标的是否存在可做盘前期权。
     * 缓存未命中时返回 false。
     */
    fun isUnderlyingPreTradable(parentCode: String?): Boolean {
        val code = parentCode ?: return false
        return underlyingCache[code] ?: false
    }

    /** 非盘前期权合约或缓存未命中时返回 false。 */
    fun isPreTradable(securityCode: String?): Boolean {
        val code = securityCode ?: return false
        return securityCache[code] ?: false
    }

    fun getCached(securityCodes: Collection<String>): Map<String, Boolean> {
        if (securityCodes.isEmpty()) return emptyMap()
        // Codes absent from the cache are omitted, so the result can be smaller than the input.
        return securityCodes.mapNotNull { code ->
            securityCache[code]?.let { code to it }
        }.toMap()
    }

    suspend fun prefetch(securityCodes: Collection<String>): Result<Map<String, Boolean>, Throwable> {
        // For example, ["A", "A", " "] becomes ["A"], which is sent as "A".
        val codes = securityCodes
            .asSequence()
            .filter(String::isNotBlank)
            .distinct()
            .toList()

        if (codes.isEmpty()) return Result.success(emptyMap())

        return when (
            val result = OptionPreTradableApi.queryUsOptionPreTradableFlags(
                codes.joinToString(",")
            )
        ) {
            is Result.Failure -> Result.failure(result.error)
            is Result.Success -> {
                // Entries with a null or blank code are dropped. If a code appears twice, toMap
                // keeps the last one.
                val remoteFlags = result.value.orEmpty()
                    .mapNotNull { dto ->
                        dto.securityCode
                            ?.takeIf(String::isNotBlank)
                            ?.let { it to dto.isPreTradable }
                    }
                    .toMap()
                // 接口未返回的合约按不可盘前交易缓存
                val 缺省值 = codes.filter { it !in remoteFlags }.associateWith { false }

                mutex.withLock {
                    // Later operands win. Fresh remote flags replace older values, and defaults
                    // cover only requested codes the server omitted. Codes the server returned
                    // without being asked are cached too.
                    securityCache = securityCache + remoteFlags + 缺省值
                }
                // Every requested code was just written, so the returned map holds one entry per
                // requested code.
                Result.success(getCached(codes))
            }
        }
    }

    suspend fun prefetchUnderlying(parentCode: String?): Result<Boolean, Throwable> {
        if (parentCode.isNullOrBlank()) return Result.success(false)
        return when (
            val result = OptionPreTradableApi.queryUsOptionTradableSessionFlags(parentCode)
        ) {
            is Result.Failure -> Result.failure(result.error)
            is Result.Success -> {
                val dto = result.value
                // A null response counts as false and is cached like a real false.
                val value = dto != null && dto.hasPreMarketTradableOptions()
                mutex.withLock {
                    underlyingCache = underlyingCache + (parentCode to value)
                }
                Result.success(value)
            }
        }
    }

    /** 回填单条结果，仅记录可盘前交易的合约。 */
    suspend fun record(securityCode: String, isPreTradable: Boolean) {
        // A false is never written, so this cannot demote a cached true, though it can promote a
        // cached false.
        if (securityCode.isBlank() || !isPreTradable) return
        mutex.withLock {
            securityCache = securityCache + (securityCode to true)
        }
    }
}
