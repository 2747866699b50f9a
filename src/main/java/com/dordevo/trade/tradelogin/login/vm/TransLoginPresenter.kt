/*
 * Drives the trade login screen: on entry it decides whether to offer biometric login or the
 * password form, and it forwards logins to `TransLoginManager` or `FingerprintLogin`, reporting
 * outcomes to the view. `checkAutoLogin` sets `resetKeyPoint`, which the later password success
 * reads.
 */
package com.dordevo.trade.tradelogin.login.vm

import android.text.TextUtils
import base.presenter.BasePresenter
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginData
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.draledor.stock.tool.KeyPointHelper
import user.settings.UserSettings

class TransLoginPresenter(private val userPerformLogin: TransLoginHelp.LoginResultCallback?) : BasePresenter<LoginView>(), LoginPresenter {
    private val loginFlow = FingerprintLogin()
    /**
     * This stays false unless `checkAutoLogin` ran and found key point 4 missing; a password
     * success then creates that key point.
     */
    private var resetKeyPoint = false

    override fun start() {}

    override fun checkAutoLogin() {
        // With no attached view, the whole check is skipped, including clearing the logout flag.
        view?.apply {
            val userPref = UserSettings.getInstance()
            val loginMode: Int = userPref.getInt("KEY_MODE_TRADE_LOGIN", 0)
            // 指纹登录的token 生物识别(指纹/刷脸)的token
            val token = userPref.getStringValue("FINGERPRINT_TOKEN")
            // 是否已经重置
            resetKeyPoint = !KeyPointHelper.isCreated(4)
            val unlock = TransLoginPreferenceManager.isTabUnlock
            val isLogout: Boolean = userPref.getInt("KEY_IS_USER_LOGOUT", 0) == 1

            view?.showTouchLoginState(resetKeyPoint, unlock)
            // Biometric login is offered only when key point 4 exists, the mode is 1 and a token
            // is stored. Example: mode 0 with a token still shows loading.
            if (resetKeyPoint || loginMode != 1 || TextUtils.isEmpty(token)) {
                showLoading()
            } else {
                setFingerprintState(unlock, isLogout)
            }
            // The flag is cleared after it is read, so it affects only the first check after a
            // logout.
            if (isLogout) {
                // 注销后重置
                userPref.setInt("KEY_IS_USER_LOGOUT", 0)
            }
        }
    }

    override fun pwdLogin(account: String?, pwd: String) {
        TransLoginManager.requestPwdLogin(
            account,
            pwd,
            onResult = {
                if (resetKeyPoint) {
                    KeyPointHelper.createKeyPoint(4)
                }
                view?.setPasswordVisible(it.isFirstLogin)
            },
            onFailed =
            { errorCode, errorMsg ->
                view?.onLoginFailed(errorCode, errorMsg)
            }
        )
    }

    /**
     * A success hides the password field, and `userPerformLogin` is passed through to the
     * fingerprint flow.
     */
    override fun requestTouchLogin() {
        loginFlow.loginWithFingerprint(
            object :
                FingerprintLogin.FingerprintCallback {
                // A missing stored token leaves the view unchanged.
                override fun onTokenMissing() {
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    view?.onLoginFailed(errorCode, errorMsg)
                }

                override fun onLoginSuccess(transLoginBean: TransLoginData) {
                    view?.setPasswordVisible(false)
                }
            },
            userPerformLogin
        )
    }

    /**
     * Fingerprint login counts as available exactly while the flow reports it as not expired.
     */
    override fun isFingerprintAvailable(): Boolean {
        return !loginFlow.isFingerprintExpired
    }
}
