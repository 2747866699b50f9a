package com.dordevo.common.mainland

/**
 * 大陆限制参数快照（纯 Kotlin，无 Android 依赖）。
 */
data class MainlandRestrictionParamValues(
    val longitude: String? = null,
    val latitude: String? = null,
    val mcc: String? = null,
    val mnc: String? = null,
    val vpn: String = "N",
)
