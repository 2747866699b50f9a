/*
 * Maps the futures login response into the Boolean result that TransDSLStep expects. A success
 * carrying a non-null value becomes success(true), and a failure passes its HSException through
 * unchanged. A null response and a success with a null value both become the same failure, built
 * at the top of performLogin.
 */
package com.hs.kmp.biz.trade.tradelogin.handler

import app.login3.LoginConfig as ActivityDelegate
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.ui.LoginMode
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData

/**
 * 期货登录
 */

class TransFutureLoginDSLStep(loginUIStyle: LoginUIStyle, loginMode: LoginMode?,uiContext:ActivityDelegate?) : TransLoginDSLStep(loginUIStyle, loginMode,uiContext) {

    override suspend fun performLogin(userInputData: UserInputData): Result<Boolean, HSException> {
        // Built on every call, though only the null-response and null-value paths return it.
        val errorResult: Result<Boolean, HSException> = Result.failure(HSException("9999", "loginData is null"))
        val loginResponse = requestForLogin(userInputData)
        val result = if(loginResponse != null){
            when (loginResponse) {
                is Result.Success -> {
                    if(loginResponse.value != null){
                        Result.success(true)
                    }else{
                        errorResult
                    }
                }

                is Result.Failure -> {
                    val error = loginResponse.error
                    Result.failure(error)
                }
            }
        }else{
            errorResult
        }
        return result
    }
}
