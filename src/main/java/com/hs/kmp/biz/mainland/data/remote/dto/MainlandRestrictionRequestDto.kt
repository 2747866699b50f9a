package com.hs.kmp.biz.mainland.data.remote.dto

import kotlinx.serialization.Serializable

/** 大陆限制规则请求体 */
@Serializable
data class MainlandRestrictionRequestDto(
    val longitude: String,
    val latitude: String,
    val mcc: String,
    val mnc: String,
    val vpn: String,
    val buzzType: String
)
