package com.hs.kmp.biz.functionConfig.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One function entry of a position's config, as the server sends it; every field may be missing.
 */
@Serializable
data class FunctionItemConfigDto(
    val id: Long? = null,
    val functionCode: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val iconDarkUrl: String? = null,
    val badgeType: Int? = null,
    val badgeText: String? = null,
    val badgeTriggerMode: Int? = null,
    val badgeTriggerType: String? = null,
    val badgeVersion: Int? = null,
    val redirectType: String? = null,
    val redirectValue: String? = null,
)
