package com.hs.kmp.biz.functionConfig.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionBadgeVersionsDto
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionConfigDto
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 功能配置相关API
 * 提供功能配置、徽标版本和收藏功能的API接口
 */
object FunctionConfigApi {

    // ==================== 查询功能徽标版本 ====================

    /**
     * 查询功能徽标版本
     *
     * @param positionCode 位置代码
     * @param otherParams 其他参数
     * @return 结果
     */
    suspend fun getBadgeVersions(
        positionCode: String,
        otherParams: Map<String, Any>?
    ): Result<FunctionBadgeVersionsDto, HsNetworkException> = Result.requestNotNull {
        // The same provider is passed to config and then to entry, so the read strategy set below
        // is in place when the request executes.
        val provider = BadgeVersionsRequest(positionCode, otherParams)

        // 配置数据中心
        DataCenter.config(provider) {
            // With false the cache is switched off and only the server is read, so badge versions
            // are always fetched fresh.
            configure(ReadStrategyConfigurer(false))
        }

        // 发起请求
        DataCenter.entry(provider).execute()
    }

    // ==================== 查询功能配置 ====================

    /**
     * 查询功能配置
     *
     * @param positionCode 位置代码
     * @param groupId 分组ID（可选）
     * @return 结果
     */
    suspend fun queryFunctionConfig(
        positionCode: String,
        groupId: String?
    ): Result<FunctionConfigDto, HsNetworkException> = Result.requestNotNull {
        val provider = QueryFunctionConfigRequest(positionCode, groupId)

        // 配置为只服务器策略
        DataCenter.config(provider) {
            // Same as the badge request: no cache and a server-only read.
            configure(ReadStrategyConfigurer(false))
        }

        // 发起请求
        DataCenter.entry(provider).execute()
    }

    // ==================== 保存收藏功能 ====================

    /**
     * 保存收藏功能
     *
     * @param positionCode 位置代码
     * @param functionIds 功能ID逗号分隔字符串
     * @return 是否成功
     */
    suspend fun saveFavoriteFunctions(
        positionCode: String,
        functionIds: String?
    ): Result<Boolean, HsNetworkException> = Result.requestNotNull {
        // Unlike the two queries, no read strategy is configured before this call.
        DataCenter.entry(SaveFavoriteFunctionsRequest(positionCode, functionIds)).execute()
    }
}
