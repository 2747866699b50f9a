/*
 * A cold flow that emits once per collection and repeats its repository requests each time. It
 * loads the config and gathers the top-level functions together with each group's functions and
 * default functions. Where needed it fetches badge versions. It then sets badgeVersion and
 * hasUnreadBadge on those same items and emits the config object it loaded.
 */
package com.hs.kmp.biz.functionConfig.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.functionConfig.domain.model.FunctionBadgeTriggerMode
import com.hs.kmp.biz.functionConfig.domain.model.FunctionBadgeType
import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig
import com.hs.kmp.biz.functionConfig.domain.model.FunctionItem
import com.hs.kmp.biz.functionConfig.domain.repository.FunctionConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 获取功能开关配置，并合并小红点版本：
 * - 固定触发（[FunctionBadgeTriggerMode.Fixed]）的功能用配置里的 badgeVersion；
 * - 接口触发（[FunctionBadgeTriggerMode.ApiDriven]）的功能用徽标版本接口的版本，且仅在其 showableNow 为 true 时显示；
 * 有徽标类型、版本高于本地已读版本的功能标为未读。配置获取失败时发出 null。
 */
class GetFunctionConfigWithBadgeUseCase(
    private val repository: FunctionConfigRepository
) {
    operator fun invoke(positionCode: String, groupId: String?): Flow<FunctionConfig?> = flow {
        val config = when (val result = repository.getFunctionConfig(positionCode, groupId)) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }
        if (config == null) {
            emit(null)
            return@flow
        }
        val allFunctions = config.functions + config.groups.flatMap { it.functions + it.defaultFunctions }
        // The badge version request is made only when some function takes its badge from the API.
        val badgeVersions = if (allFunctions.any { it.badgeTriggerMode == FunctionBadgeTriggerMode.ApiDriven.value }) {
            (repository.getBadgeVersions(positionCode) as? Result.Success)?.value
        } else {
            null
        }
        allFunctions.forEach { item ->
            if (item.badgeTriggerMode == FunctionBadgeTriggerMode.ApiDriven.value) {
                val id = item.id
                // With no badge versions, because the request was skipped or failed, an ApiDriven
                // item's badgeVersion becomes null, so isNewer returns false and no badge shows.
                item.badgeVersion = id?.let { badgeVersions?.versions?.get(it) }
                // Requires an id, showableNow true for that id and a newer version. A missing
                // showableNow entry counts as not showable.
                item.hasUnreadBadge = id != null && badgeVersions?.showableNow?.get(id) == true && isNewer(item)
            } else {
                // Items in any other trigger mode keep the badgeVersion from the config.
                item.hasUnreadBadge = isNewer(item)
            }
        }
        emit(config)
    }

    /**
     * Example: badgeVersion 3 against a stored read version of 2 is unread, and against 3 it is
     * read. With no stored version, or no functionCode, any non-null version counts as unread
     * unless the badge type is None.
     */
    private fun isNewer(item: FunctionItem): Boolean {
        if (FunctionBadgeType.fromValue(item.badgeType) == FunctionBadgeType.None) return false
        val version = item.badgeVersion ?: return false
        val read = item.functionCode?.let { repository.getCachedBadgeVersion(it) }
        return read == null || version > read
    }
}
