package com.hs.kmp.biz.login_vb

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**

 * 资金账户信息
 * * fundAccountType: 资金账户类型
 */
@Serializable
data class FundAccount  (
        var fundAccountType: String?=null,
        var fundAccountInfo: FundAccountInfo?=null,
        var opened: Boolean?=null,
        var approvalStatus: String?=null,
        ):  QuoteBean {}
