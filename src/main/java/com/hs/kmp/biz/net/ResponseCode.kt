/*
 * Maps server response code strings to named login and trade session states.
 */
package com.hs.kmp.biz.net

enum class ResponseCode(val code: String) {
    Offline("10000"), //强制下线
    LoginTimeout("10007"), //登录信息过期
    UnLogin("10006"), //未登录
    LoginOther("10017"), //账号已在其它设备上登录
    TradeLogout("112"), //交易退出
    TradeLoginOther("112110"),//账户已在其它设备上登录
    ;

    companion object {

        @JvmStatic
        fun toResponseCode(code: String): ResponseCode? {
            // This is a linear search, so an unknown code such as "200" gives null.
            return ResponseCode.entries.firstOrNull { it.code == code }
        }
    }
}
