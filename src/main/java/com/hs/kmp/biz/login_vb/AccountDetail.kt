/*
 * Serializable record of one fund account (id, level, main-account flag and the permissions it has
 * opened), typed as a QuoteBean.
 */
package com.hs.kmp.biz.login_vb

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so serialized input may omit any of them.
 */
@Serializable
data class AccountDetail(
    /**
     * 资金账号
     */
    var accountId:String? = null,
    /**
     * 资金账号等级
     */
    var accountLevel:Int? = null,
    /**
     * 主账号（默认账号）
     */
    var mainFlag:Int?=null,
    /**
     * 该账号所开通的功能权限
     */
    var accountOpenings:List<AccountOpening>? = null
):QuoteBean
