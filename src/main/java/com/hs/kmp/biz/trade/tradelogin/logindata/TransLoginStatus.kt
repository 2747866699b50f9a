/*
 * Holds the server-reported trade login flag and derives deprecated login and unlock views from it
 * and the unlock-mode preference.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import com.hs.kmp.biz.trade.tradelogin.util.NewDeviceHelper
import kotlinx.serialization.Serializable

@Serializable
data class TransLoginStatus(
    // 是否已经登录（指服务器判定登录状态，非"免输密码"时有效）
    var isLoggedInFromServer: Boolean = false,
) : QuoteBean {
        @Deprecated("""请使用[TradeLoginHelper.isLoginSync]""")
    val isLoggedIn: Boolean
            get() = if (TransLoginPreferenceManager.isAddOrderUnlock) {
                !NewDeviceHelper.isLocalNewDevice()
            } else {
                isLoggedInFromServer
            }

    @Deprecated("""请使用[TradeLoginHelper.isUnlockSync]""")
    val isUnlocked: Boolean
        get() = isLoggedInFromServer
}
