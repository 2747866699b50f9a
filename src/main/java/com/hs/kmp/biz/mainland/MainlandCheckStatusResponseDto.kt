package com.hs.kmp.biz.mainland

import bean.QuoteBean
import kotlinx.serialization.Serializable

// 中国大陆检查状态响应
@Serializable
data class MainlandCheckStatusResponseDto(
    val checkIp: Boolean = false,    // IP检查
    val checkVpn: Boolean = false,   // VPN检查
    val checkLbs: Boolean = false    //LBS
) : QuoteBean
