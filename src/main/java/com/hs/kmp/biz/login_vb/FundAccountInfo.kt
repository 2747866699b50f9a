/*
 * Carries a client id, its fund accounts and their details as a serializable QuoteBean.
 */
package com.hs.kmp.biz.login_vb

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults let fields missing from the input decode without error.
 */
@Serializable
data class FundAccountInfo(
    /**客户号*/
    var clientId: String? = null,
    /**资金账户列表*/
    var fundAccountList: List<String>? = null,
    /**账户详情*/
    var accountDetails: List<AccountDetail>? = null
) : QuoteBean
