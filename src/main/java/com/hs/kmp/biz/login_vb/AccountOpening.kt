package com.hs.kmp.biz.login_vb

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 开户
 * * opened 是否已开户
 * * approvalStatus: 审核状态
 */
@Serializable
data class AccountOpening (
        var openingScope: String?=null,
        var openingItem: String?=null,
        var opened: Boolean?=null,
        var approvalStatus: Int?=null,
        ) :  QuoteBean { }
