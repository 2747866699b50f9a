/*
 * Serializable badge-version payload whose fields are null when missing from decoded input.
 */
package com.hs.kmp.biz.functionConfig.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FunctionBadgeVersionsDto(
    val positionId: Long? = null,
    val versions: Map<Long, Int>? = null,
    val showableNow: Map<Long, Boolean>? = null,
)
