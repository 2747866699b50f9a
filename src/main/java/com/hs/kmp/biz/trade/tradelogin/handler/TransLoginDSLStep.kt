/*
 * Sends a trade login request chosen by the input's login mode, hands a successful response to
 * TransLoginDataManager, and reduces the outcome to a Boolean result. performLogin calls
 * requestForLogin, which picks the password or touch-ID API call, logs the outcome, and returns
 * the raw result unchanged.
 */
package com.hs.kmp.biz.trade.tradelogin.handler

import app.login3.LoginConfig
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.logindata.TransAPI
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginMode
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData

open class TransLoginDSLStep(
    loginUIStyle: LoginUIStyle,
    loginMode: LoginMode?,
    uiContext: LoginConfig?,
    ) : TransDSLStep<LoginConfig>(loginUIStyle, loginMode, uiContext) {

    suspend fun requestForLogin(
        userInputData: UserInputData,
    ): Result<TransLoginBean, HSException>? {

        var requestResult: Result<TransLoginBean, HSException>? = null

        // A null password in PASSWORD mode, or a null touchId in BIOMETRIC mode, makes the branch
        // yield null, so no request is sent and the caller gets null.
        requestResult = when (userInputData.loginMode) {
            LoginMode.PASSWORD      -> {
                // authType and authParam are looked up by key in the input's parameters.
                userInputData.password?.let { passwd ->
                    TransAPI().requestPasswordLogin(
                        password = passwd,
                        authType = userInputData.getParam("authType"),
                        authParam = userInputData.getParam("authParam"),
                    )
                }
            }

            LoginMode.BIOMETRIC -> {
                // Missing loginType or deviceType values are sent as empty strings; only a null
                // touchId skips the request.
                userInputData.touchId?.let { yybZjzh ->
                    TransAPI().requestTouchIDLogin(
                        touchId = yybZjzh,
                        loginType = userInputData.loginType ?: "",
                        deviceType = userInputData.deviceType ?: "",
                    )
                }
            }
        }

        // Only a successful response reaches onLoginResponse; a failure is just logged, with
        // upload set in both cases.
        requestResult?.fold(
            success = {
                HSKLog.instance.w("TradeLoginAttempt", "交易登录请求返回成功", upload = true)
                TransLoginDataManager.onLoginResponse(it)
            },
            failure = {
                HSKLog.instance.w("TradeLoginAttempt", "交易登录请求返回失败", upload = true)
            }
        )
        return requestResult
    }

    override suspend fun performLogin(userInputData: UserInputData
    ): Result<Boolean, HSException> {

        // Null here means no request was made because the needed credential was missing.
        val loginData = requestForLogin(userInputData)
        loginData?.let {loginResult ->
           return when (loginResult) {
               is Result.Failure -> {
                   // The request's HSException is passed through as is; on success the bean is
                   // dropped, since onLoginResponse has already received it.
                   Result.failure(loginResult.error)
               }

               is Result.Success -> {
                   Result.success(true)
               }
           }
        }

        // Reached only when requestForLogin returned null, and reported with code "9999".
        return Result.failure(
            HSException(
                "9999",
                "loginData is null"
            )
        )
    }
}
