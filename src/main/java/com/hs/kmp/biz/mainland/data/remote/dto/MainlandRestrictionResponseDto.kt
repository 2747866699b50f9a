package com.hs.kmp.biz.mainland.data.remote.dto

import kotlinx.serialization.Serializable

/** 大陆限制规则响应体 */
@Serializable
data class MainlandRestrictionResponseDto(
    val hit: Boolean? = null,
    val address: String? = null,
    val triggerType: String? = null,
    val vpnSwitchOpen: Boolean? = null
)
