/*
 * Holds the trade-login result as nullable strings that kotlinx.serialization can decode, and
 * derives a Boolean first-login flag from them.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * firstLogin has no backing field, so it is not serialized; it is true only when isFirstLogin is
 * exactly "1", so null gives false.
 */
@Serializable
data class TransLoginBean(
    // 代理开通
    var agtMarginStatus:String? = null,
    // 第一次登录
    var isFirstLogin:String? = null,
    // 美股开通
    var usMarginStatus:String? = null,
    // 港股开通
    var hkMarginStatus:String? = null,
    // 登录过期时间
    var expiredTime:String? = null
): QuoteBean {

    // 是否第一次登录
    val firstLogin: Boolean
        get() = "1" == this.isFirstLogin

}
