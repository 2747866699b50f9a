package com.hs.kmp.biz.functionConfig.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionBadgeVersionsDto
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionConfigDto
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import kotlinx.serialization.json.JsonElement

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
        // The request switches the cache off and reads only the server, so badge versions are
        // always fetched fresh.
        com.hs.kmp.biz.functionConfig.data.remote.api.getBadgeVersions(positionCode, otherParams)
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
        // Same as the badge request: no cache and a server-only read.
        com.hs.kmp.biz.functionConfig.data.remote.api.queryFunctionConfig(positionCode, groupId)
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
        // Values are sent as given, so empty ids are posted unchecked.
        val params = mapOf(
            "positionCode" to positionCode,
            "functionIds" to functionIds,
        )
        // The reply's content does not matter: a request that is not refused counts as a
        // successful save.
        DcUtilHolder.suspendRequest<JsonElement?>(
            HSAppUrl.Platform,
            "/pdp/config/functions/pref",
            params,
            HSRequestType.FormJson,
        )
        true
    }
}
