/*
 * Declares how function configuration for a position is loaded, favorite function IDs are saved
 * and badge versions are fetched, each over the network with failures as HsNetworkException, while
 * a known badge version is read synchronously per function code.
 */
package com.hs.kmp.biz.functionConfig.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.functionConfig.domain.model.BadgeVersions
import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 功能配置数据仓库接口。
 */
interface FunctionConfigRepository {

  suspend fun getFunctionConfig(positionCode: String, groupId: String?): Result<FunctionConfig, HsNetworkException>

  /**
   * The list of IDs is sent in the order given.
   */
  suspend fun saveFavoriteFunctions(positionCode: String, functionIds: List<Long>): Result<Unit, HsNetworkException>

  suspend fun getBadgeVersions(positionCode: String): Result<BadgeVersions, HsNetworkException>

  /**
   * Unlike the other members this is not suspending, so it can be called outside a coroutine; its
   * result may be null.
   */
  fun getCachedBadgeVersion(functionCode: String): Int?

  suspend fun saveBadgeVersion(functionCode: String, version: Int)
}
