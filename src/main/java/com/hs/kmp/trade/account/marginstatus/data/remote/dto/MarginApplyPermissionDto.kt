package com.hs.kmp.trade.account.marginstatus.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 开户资格查询 DTO.
 */
@Serializable
data class MarginApplyPermissionDto(
    val canApply: String? = null,
    val applyStatus: String? = null,
    val applyStatusDes: String? = null,
) : QuoteBean
