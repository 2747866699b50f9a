package com.hs.kmp.biz.mainland.domain.model

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 大陆限制检查结果
 * @param hit 是否命中
 * @param address 命中的地址
 * @param triggerType 触发类型
 * @param vpnSwitchOpen VPN 开关是否开启（缺省为 false）
 */
@Serializable
data class MainlandRestrictionResult(
    val hit: Boolean,
    val address: String?,
    val triggerType: String?,
    val vpnSwitchOpen: Boolean = false
) : QuoteBean
