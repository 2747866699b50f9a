/*
 * Login step that checks a password through TransAPI.requestBondCheckPwd and turns the outcome
 * into a Boolean Result with an HSException on failure. It extends TransDSLStep with password
 * login mode and the given LoginConfig. Exceptions thrown during the check are converted into
 * failure Results.
 */
package com.hs.kmp.biz.trade.tradelogin.handler

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.logindata.BondCheckPwdBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransAPI
import com.hs.kmp.biz.trade.tradelogin.ui.LoginMode
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import com.hs.kmp.datacenter.HsNetworkException
import app.login3.LoginConfig

/**
 * The LoginConfig is passed to the parent as the UI context, and the mode is fixed to PASSWORD.
 */
class BondTransDSLStep(
    override val uiContext: LoginConfig?,
    loginUIStyle: LoginUIStyle,
) : TransDSLStep<LoginConfig>(
    loginUIStyle,
    LoginMode.PASSWORD,
    uiContext
) {

    override suspend fun performLogin(userInputData: UserInputData): Result<Boolean, HSException> {
        return try {
            // A null password is thrown here so the catch blocks below turn it into a failure
            // Result.
            if (userInputData.password == null) {
                throw HSException("", "password is null")
            }

            val transAPI = TransAPI()
            val result = transAPI.requestBondCheckPwd(userInputData.password)
            when (result) {
                is Result.Success -> {
                    val data = result.value as BondCheckPwdBean
                    // Any successful response maps to true.
                    Result.success(true)
                }

                is Result.Failure -> {
                    // If the error is not an HSException, the cast throws and the Throwable catch
                    // below turns it into code 9999.
                    Result.failure(result.error as HSException)
                }
            }

        } catch (e: HsNetworkException) {
            // Keeps the network error's own code and message.
            Result.failure(
                HSException(e.code, e.msg)
            )
        } catch (e: Throwable) {
            // Every other throwable becomes code 9999, using its message or a fallback text.
            Result.failure(
                HSException("9999", e.message ?: "Unexpected error occurred")
            )
        }
    }
}
