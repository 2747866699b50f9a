/*
 * Drives one login step as a retry loop on the main dispatcher. It optionally shows the login UI,
 * then repeatedly waits for user input and runs the subclass login until an attempt succeeds or
 * the input comes back null. Each attempt goes through handleLogin, which wraps performLogin
 * between the loading preparation and the result callback on TradeLoginHelper.loginUIHandler.
 * Subclasses supply performLogin and may override onLoginResult or waitUserInput.
 */
package com.hs.kmp.biz.trade.tradelogin.handler

import app.login3.LoginConfig as ActivityDelegate
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isFailure
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.ui.LoginMode
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class TransDSLStep<T : ActivityDelegate>(private val loginUIStyle: LoginUIStyle, private val loginMode: LoginMode?, open val uiContext:T?) : DSLStepInterface<Boolean> {

    // 虚函数：子类实现以获取登录数据并返回结果
    abstract suspend fun performLogin(userInputData: UserInputData): Result<Boolean, HSException>

    // 后置统一回调：默认需要根据登录结果刷新UI，子类可覆写以自定义行为。
    protected open fun onLoginResult(uiContext: T?, result: Result<Boolean, HSException>) {
        TradeLoginHelper.loginUIHandler.onLoginResult(uiContext,result)
    }

    /**
     * 登录流程的核心协调方法。
     * 接收用户输入，处理loading状态，调用具体的登录实现，并在结束后触发UI回调。
     * @param userInputData 用户输入的数据
     * @return 登录操作的最终结果
     */
    private suspend fun handleLogin(userInputData: UserInputData): Result<Boolean, HSException> {
        // 1. 显示Loading...
        TradeLoginHelper.loginUIHandler.prepareLoginUi(uiContext)
        // 2. 调用子类实现的核心登录逻辑
        val result = performLogin(userInputData)

        // 3. 统一回调
        onLoginResult(uiContext, result)
        return result
    }
    /**
     * Returns null on cancel and the first non-failure result otherwise. A failed attempt is never
     * returned; it only triggers another wait for input, so attempts are unbounded while the user
     * keeps submitting.
     */
    override suspend fun start(): Result<Boolean, HSException>? = withContext(Dispatchers.Main) {
        var retryRound = 1
        //非插屏式键盘，先弹UI,然后内部等待用户输入，输入信息可以是数据或者是null，如果是null说明界面被取消，终止循环
        // 1. 显示登录界面
        if (loginUIStyle != LoginUIStyle.OVERLAYOUT) {
            HSKLog.i("TradeLoginLock", "showLoginUI 调起登录界面", mapOf("style" to loginUIStyle.name, "mode" to (loginMode?.name)), output = true)
            TradeLoginHelper.loginUIHandler.showLoginUI(loginUIStyle, loginMode, uiContext)
        }
        HSKLog.i("TradeLoginLock", "waitUserInput 开始等待用户输入", mapOf("round" to retryRound, "style" to loginUIStyle.name), output = true)
        var userInputData = waitUserInput()
        // 2. 等待用户输入并执行登录，失败则重新等待
        while (true) {
            if (userInputData == null) {
                // 用户取消登录
                HSKLog.i("TradeLoginLock", "waitUserInput 返回空，按用户取消处理", mapOf("round" to retryRound), output = true)
                return@withContext null // 终止循环
            }
            // 成功获得输入数据
            HSKLog.i("TradeLoginLock", "waitUserInput 收到用户输入，开始执行登录", mapOf("round" to retryRound, "loginMode" to userInputData.loginMode?.name), output = true)
            // handleLogin has already called onLoginResult with this result, so the UI update for
            // a failure happens before the next wait.
            val result = handleLogin(userInputData)
            if (!result.isFailure()) {
                return@withContext result
            }

            // retryRound is used only in the log fields; for example, after two failed attempts
            // the third wait logs round 3.
            retryRound++
            HSKLog.i("TradeLoginLock", "waitUserInput 开始等待用户输入", mapOf("round" to retryRound, "style" to loginUIStyle.name), output = true)
            userInputData = waitUserInput()
        }
        return@withContext null
    }

    /**
     * 等待用户输入，返回null表示用户取消
     */
    open suspend fun waitUserInput():UserInputData?{
        // By default, waiting is delegated to the UI handler with the same uiContext, and a null
        // return ends start() as a cancel.
        return  TradeLoginHelper.loginUIHandler.performLogin(uiContext)
    }
}
