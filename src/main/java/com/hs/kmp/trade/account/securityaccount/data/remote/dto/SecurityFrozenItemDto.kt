package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 冻结相关项目
 */
@Serializable
data class SecurityFrozenItemDto(
    /** 项目类型 */
    var itemType: String? = null,
    /** 项目名称 */
    var itemName: String? = null,
    /** 项目值 */
    var itemValue: String? = null
) : QuoteBean
