/*
 * Serves function configurations and badge versions by calling FunctionConfigApi and mapping the
 * returned DTOs to domain models, with errors carried as HsNetworkException inside Result.
 * getFunctionConfig saves each successful config as JSON in UserCache under a key built from the
 * position code and optional group id. When a request fails, it reads that same key back, so a
 * previously fetched config can still be returned. getBadgeVersions builds its request body from
 * read-state values held in UserCache, while badge version numbers go through the injected local
 * data source.
 */
package com.hs.kmp.biz.functionConfig.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.functionConfig.data.local.FunctionConfigLocalDataSource
import com.hs.kmp.biz.functionConfig.data.remote.api.FunctionConfigApi
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionConfigDto
import com.hs.kmp.biz.functionConfig.data.remote.dto.toDomain
import com.hs.kmp.biz.functionConfig.domain.model.BadgeVersions
import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig
import com.hs.kmp.biz.functionConfig.domain.repository.FunctionConfigRepository
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 功能配置仓储实现
 *
 * - 返回类型为 Result<T, HsNetworkException>，错误通过 HsNetworkException 传递
 * - 版本号读写委托给 FunctionConfigLocalDataSource
 * - 请求角标版本时的本地状态（preOperateTime 等）从 UserCache 读取
 */
class FunctionConfigRepositoryImpl(
    private val localDataSource: FunctionConfigLocalDataSource = FunctionConfigLocalDataSource()
) : FunctionConfigRepository {

    companion object {
        /**
         * Prefixed to every config cache key so these entries stay apart from the other UserCache
         * keys this class reads, giving keys such as "function_config_notification_65".
         */
        private const val CACHE_KEY_PREFIX = "function_config_"
    }

    /**
     * 构建位置缓存 key，保证同一 positionCode 下不同 groupId 的配置分别缓存。
     * 例如 positionCode="notification"：groupId=null → "notification"；groupId="65" → "notification_65"。
     */
    private fun buildPositionKey(positionCode: String, groupId: String?): String =
        if (groupId.isNullOrBlank()) positionCode else "${positionCode}_${groupId}"

    override suspend fun getFunctionConfig(
        positionCode: String,
        groupId: String?
    ): Result<FunctionConfig, HsNetworkException> {
        // 以 positionCode+groupId 组合作为缓存 key，避免同一 positionCode 下不同 groupId 互相覆盖
        val cacheKey = "$CACHE_KEY_PREFIX${buildPositionKey(positionCode, groupId)}"
        return when (val result = FunctionConfigApi.queryFunctionConfig(positionCode, groupId)) {
            is Result.Success -> {
                val domain = result.get().toDomain()
                // The DTO rather than the domain model is stored, because the failure branch
                // decodes it back with FunctionConfigDto.serializer() before mapping it again.
                UserCache.putString(cacheKey, result.get().toJsonString())
                Result.success(domain)
            }
            is Result.Failure -> {
                // 请求失败时回退到本地缓存的配置
                val cachedJson = UserCache.getString(cacheKey)
                // If the stored string cannot be decoded, the exception is logged and cached
                // becomes null, so the caller gets the original network error instead.
                val cached = try {
                    JsonUtils.decodeFromStringOrThrow(FunctionConfigDto.serializer(), cachedJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                if (cached != null) {
                    Result.success(cached.toDomain())
                } else {
                    Result.failure(result.error)
                }
            }
        }
    }

    override suspend fun getBadgeVersions(positionCode: String): Result<BadgeVersions, HsNetworkException> {
        // readDividendIds 由已读分红记录集合构建为 JSON 数组字符串
        val dividendIds = UserCache.getStringSet("dividend_dispatch_read_record_list")
        // Each read id is quoted and joined, so the set {a, b} becomes ["a","b"]; a missing set
        // becomes "[]".
        val readDividendIdsJson = dividendIds?.joinToString(",", "[", "]") { "\"$it\"" } ?: "[]"

        // Values absent from UserCache fall back to 0L and false, so the request is still sent for
        // a user with no recorded clicks or reads.
        val body = mapOf(
            "preOperateTime" to UserCache.getLong("new_stock_subscription_click_time", 0L),
            "readDividendIds" to readDividendIdsJson,
            "creditLimitRead" to UserCache.getBoolean("credit_quota_limit_read", false),
        )
        return when (val result = FunctionConfigApi.getBadgeVersions(positionCode, body)) {
            is Result.Success -> Result.success(result.get().toDomain())
            is Result.Failure -> Result.failure(result.error)
        }
    }

    override fun getCachedBadgeVersion(functionCode: String): Int? {
        // 委托给 FunctionConfigLocalDataSource，不暴露底层缓存实现细节
        return localDataSource.getBadgeVersion(functionCode)
    }

    override suspend fun saveBadgeVersion(functionCode: String, version: Int) {
        // 委托给 FunctionConfigLocalDataSource
        localDataSource.saveBadgeVersion(functionCode, version)
    }

    override suspend fun saveFavoriteFunctions(positionCode: String, functionIds: List<Long>): Result<Unit, HsNetworkException> {
        // 将 functionIds 拼接为 JSON 数组字符串
        val functionIdsJson = functionIds.joinToString(",", "[", "]")
        return when (val result = FunctionConfigApi.saveFavoriteFunctions(positionCode, functionIdsJson)) {
            is Result.Success -> result.get().let { success -> if (success) Result.success(Unit) else Result.success(Unit) }
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
