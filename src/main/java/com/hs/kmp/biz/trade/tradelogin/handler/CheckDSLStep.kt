/*
 * Asks the server, through TransAPI.checkLogin, whether a trade login is active and updates
 * TransLoginDataManager to match. After a successful response that says the user is
 * trade-logged-in while the manager is locked, it records a login response marked as not a first
 * login. It then unlocks the manager. After a failed response or missing data, it stores a
 * logged-out status. In every case the server result is returned unchanged, so the DSL chain
 * continues only when the check succeeded.
 */
package com.hs.kmp.biz.trade.tradelogin.handler

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.logindata.TradeLoginStatusBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransAPI
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginStatus

class CheckDSLStep : DSLStepInterface<TradeLoginStatusBean> {

    private suspend fun checkLoginStatus(): Result<TradeLoginStatusBean, HSException> {
        val transAPI = TransAPI()
        val result = transAPI.checkLogin()

        // Null when the request failed, so the branch below is taken only for a success that
        // carries data.
        val data = result.getOrNull()

        val transLoginManager = TransLoginDataManager
        HSKLog.d(
            "TradeLoginHelper",
            "checkLogin(): $data, ${transLoginManager.isLocked()}"
        )

        if (result.isSuccess() && data != null) {
            // Local state is refreshed only when the server reports a trade login and the manager
            // is still locked.
            if (data.isTradeLogin && transLoginManager.isLocked()) {
                val loginBean = TransLoginBean()
                loginBean.isFirstLogin = "0"
                transLoginManager.onLoginResponse(loginBean)
            }
            // Unlocks after any successful check, whether or not a trade login was reported.
            transLoginManager.markUnlocked()
            return result
        }
        // A failure or empty response is treated as logged out.
        transLoginManager.updateLoginStatus(TransLoginStatus(false))

        return result
    }

    override suspend fun start(): Result<TradeLoginStatusBean, HSException>? {
        return checkLoginStatus()
    }
}
