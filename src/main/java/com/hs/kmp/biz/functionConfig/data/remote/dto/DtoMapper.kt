/*
 * Converts nullable remote DTOs into domain models by filling in empty or zero defaults wherever a
 * value is missing. The top-level config mapping passes its groups and functions down to the group
 * and item mappers, and each group maps both its function lists with the item mapper.
 */
package com.hs.kmp.biz.functionConfig.data.remote.dto

import com.hs.kmp.biz.functionConfig.domain.model.BadgeVersions
import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig
import com.hs.kmp.biz.functionConfig.domain.model.FunctionGroup
import com.hs.kmp.biz.functionConfig.domain.model.FunctionItem

fun FunctionConfigDto.toDomain(): FunctionConfig {
    return FunctionConfig(
        positionId = positionId,
        positionCode = positionCode,
        enableGroup = enableGroup,
        groups = groups?.map { it.toDomain() } ?: emptyList(),
        functions = functions?.map { it.toDomain() } ?: emptyList(),
    )
}

fun FunctionGroupConfigDto.toDomain(): FunctionGroup {
    return FunctionGroup(
        id = id,
        groupCode = groupCode,
        name = name,
        showOnHome = showOnHome ?: false,
        sortOrder = sortOrder ?: 0,
        functions = functions?.map { it.toDomain() } ?: emptyList(),
        defaultFunctions = defaultFunctions?.map { it.toDomain() } ?: emptyList(),
    )
}

fun FunctionItemConfigDto.toDomain(): FunctionItem {
    return FunctionItem(
        id = id,
        functionCode = functionCode,
        name = name,
        iconUrl = iconUrl,
        iconDarkUrl = iconDarkUrl,
        badgeType = badgeType ?: 0,
        badgeText = badgeText,
        badgeTriggerMode = badgeTriggerMode,
        badgeTriggerType = badgeTriggerType,
        badgeVersion = badgeVersion,
        redirectType = redirectType.orEmpty(),
        redirectValue = redirectValue.orEmpty(),
    )
}

fun FunctionBadgeVersionsDto.toDomain(): BadgeVersions {
    return BadgeVersions(
        versions = versions ?: emptyMap(),
        showableNow = showableNow ?: emptyMap(),
    )
}
