/*
 * Holds one logged-in member's identity, profile, permission flags, per-market account statuses
 * and fund accounts as a kotlinx.serialization data class that is also a QuoteBean. Permissions
 * and statuses stay as raw strings, and pwdNotSet is the only Boolean.
 */
package com.hs.kmp.biz.login_vb

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every constructor property defaults to null, so the serializer treats each field as optional: a
 * payload missing, say, email still decodes, leaving email null. Being var, fields can be changed
 * after decoding.
 */
@Serializable
data class MemberInfo (
    // 用户标识
    var account: String? = null,
    var memberId: String? = null,

    // 用户信息
    var avatar: String? = null,
    var email: String? = null,
    var countryCode: String? = null,
    var hsNo: String? = null,
    var mobile: String? = null,
    var mobileCode: String? = null,
    var nickName: String? = null,
    var pwdNotSet: Boolean? = null,

    // 权限相关
    var aqmStatus: String? = null,
    var canReadHq: String? = null,
    var newHKPermission: String? = null,
    var usStockNonProSub: String? = null,

    // 签署/状态
    var signStatus: String? = null,
    var lv2: String? = null,
    var status: String? = null,

    // 交易账户
    var stockAccount: String? = null,

    // 账户状态
    var usStockStatus: String? = null,
    var agtStockStatus: String? = null,
    var usMarginStatus: String? = null,
    var hkMarginStatus: String? = null,
    var agtMarginStatus: String? = null,
    var hkFundAccStatus: String? = null,
    var usFundAccStatus: String? = null,
    var cnyFundAccStatus: String? = null,
    var hkFuturesStockStatus: String? = null,
    var cryptoAccStatus: String? = null,

    // 资金账户列表
    var allMarketFundAccountList: List<FundAccount>? = null,

    var flags: Flags? = null

): QuoteBean
