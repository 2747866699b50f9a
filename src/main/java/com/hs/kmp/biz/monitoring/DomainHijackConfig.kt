package com.hs.kmp.biz.monitoring

import kotlinx.serialization.Serializable

/**
 * 域名劫持检测配置
 */
@Serializable
data class DomainHijackConfig(
    val domains: List<String> = emptyList(),
)
