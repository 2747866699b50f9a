/*
 * Decides whether the trade account counts as logged in or unlocked, and runs a caller's business
 * block only once that holds, otherwise starting a login through a TransLoginDSL carrying a single
 * step. isLogin and isUnlock first reject new devices, then trust locally stored status when
 * TransLoginDataManager is not locked, and only when locked run a CheckDSLStep query through
 * checkLogin. executeIfUnLogin and executeIfUnlocked pass such a check plus a login trigger to
 * TransLoginProcessManager.loginOrWait inside a Main-dispatcher coroutine, then call businessBlock
 * or onLoginFailed with the outcome.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import co.touchlab.skie.configuration.annotations.SuspendInterop
import app.login3.LoginConfig as ActivityDelegate

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.github.kittinunf.result.getFailureOrNull
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.dsl.TransLoginDSL
import com.hs.kmp.biz.trade.tradelogin.handler.BondTransDSLStep
import com.hs.kmp.biz.trade.tradelogin.handler.CheckDSLStep
import com.hs.kmp.biz.trade.tradelogin.handler.TransLoginDSLStep
import com.hs.kmp.biz.trade.tradelogin.logindata.TradeLoginStatusBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransAPI
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.manager.TransLoginProcessManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginMode
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIHandler
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.ServiceLocator
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 交易登录帮助类，提供交易账户登录状态检查和登录功能。
 */
object TradeLoginHelper {

    /**
     * Lazy 缓存 LoginUIHandler 实例（来自 ServiceLocator 注册）
     */
    val loginUIHandler: LoginUIHandler<ActivityDelegate> by lazy {
        // Evaluated on the first read of loginUIHandler, so a handler registered in ServiceLocator
        // after that read is never seen; if none is registered at that moment the read throws
        // IllegalStateException.
        ServiceLocator.currentHandler
            ?: throw IllegalStateException(
            "LoginUIHandler not found. Please register it in platform code."
        )
    }

    /**
     * 通过 BondTransDSLStep 执行登录，成功后执行业务逻辑，失败时回调提示信息
     *
     * @param onLoginFailed 登录失败回调
     * @param businessBlock 登录成功后执行的业务逻辑
     */
    suspend fun checkBondLogin(
        uiContext: ActivityDelegate? = null,
        onLoginFailed: (String) -> Unit,
        businessBlock: () -> Unit,
    ) {
        val dsl = TransLoginDSL<Boolean>()
        dsl.addLoginStep(BondTransDSLStep(uiContext, LoginUIStyle.POPUP))
        // execute can return null, which is treated like a failure below.
        val result = dsl.execute()
        // The comparison with true is needed because result is nullable; both null and a failed
        // Result lead to the fixed message, and the underlying exception is not passed on.
        if (result?.isSuccess() == true) {
            businessBlock()
        } else {
            onLoginFailed("登录失败")
        }
    }

    /**
     * 通过 CheckDSLStep 查询交易登录状态（不触发登录流程）
     *
     * @return Result<TradeLoginStatusBean, HSException>?
     */
    suspend fun checkLogin(): Result<TradeLoginStatusBean, HSException>? {

        val dsl = TransLoginDSL<TradeLoginStatusBean>()
        dsl.addLoginStep(CheckDSLStep())
        // The DSL result is returned unchanged, including null, so callers must handle three
        // outcomes: success, failure and null.
        return dsl.execute()
    }


    /**
     * 已登录时执行业务逻辑，未登录时以页面形式发起登录，登录成功后再执行业务逻辑
     *
     * @param onLoginFailed 登录失败回调
     * @param businessBlock 登录成功后执行的业务逻辑
     */
    fun executeIfUnLogin(
        uiContext: ActivityDelegate? = null,
        onLoginFailed: (HSException?) -> Unit,
        businessBlock: () -> Unit,
    ) {
        HSKLog.d(tag = "TradeLoginHelper", message = "executeIfUnLogin")
        // The pre-check only logs diagnostics and then defers to isLogin; the trigger opens a
        // full-page login with no login mode.
        executeWithPreCheck(
            preCheck = {
                HSKLog.d("交易登录", """是否是新设备：${NewDeviceHelper.isNewDevice()} 下单页解锁: ${TransLoginPreferenceManager.isAddOrderUnlock}""")
                 isLogin()
            },
            loginTrigger = {
                loginWithDsl(LoginUIStyle.PAGE, null, uiContext)
            },
            onLoginFailed = onLoginFailed,
            businessBlock = businessBlock,
        )
    }

    /**
     * 已解锁时执行业务逻辑，未解锁时以弹窗形式发起登录，登录成功后再执行业务逻辑
     *
     * @param onLoginFailed 登录失败回调，类型同 executeIfUnLogin
     * @param businessBlock 登录成功后执行的业务逻辑
     */
    fun executeIfUnlocked(
        uiContext: ActivityDelegate? = null,
        onLoginFailed: (HSException?) -> Unit,
        businessBlock: () -> Unit,
    ) {
        HSKLog.d(tag = "TradeLoginHelper", message = "executeIfUnlocked")
        // Same template as executeIfUnLogin, but gated on isUnlock and logging in through a popup.
        executeWithPreCheck(
            preCheck = { isUnlock() },
            loginTrigger = { loginWithDsl(LoginUIStyle.POPUP, null, uiContext) },
            onLoginFailed = onLoginFailed,
            businessBlock = businessBlock
        )
    }

    /**
     * 是否已经登录(不发起登录过程)，必要时通过 DSL 查询登录状态
     *
     * @return Boolean，表示是否已经登录
     */
    suspend fun isLogin(): Boolean {
        // 1. 新设备时直接返回未登录
        if (NewDeviceHelper.isNewDevice()) {
            HSKLog.d(tag = "TradeLoginHelper", message = "isLogin: false")
            return false
        }

        // 2. 非锁定状态时按本地信息判断
        if (!TransLoginDataManager.isLocked()) {
            // When not locked no query is made; local data alone decides.
            val isLogin = isLoginLocally()
            HSKLog.d(tag = "TradeLoginHelper", message = "isLogin else: $isLogin")
            return isLogin
        }

        // 3. 通过 dsl 查询登录状态
        val checkResult = checkLogin()


        HSKLog.d(
            "checkLogin",
            "isLogin 检查登录${checkResult?.getOrNull()?.isTradeLogin}"
        )

        HSKLog.d(tag = "TradeLoginHelper", message = "isLogin: $checkResult")
        // With add-order unlock enabled, the query result above is ignored and only the local
        // new-device flag decides, e.g. isLocalNewDevice false gives true even if checkLogin
        // failed.
        val isLogin = if (TransLoginPreferenceManager.isAddOrderUnlock) {
            !NewDeviceHelper.isLocalNewDevice() // 新设备
        } else {
            // A null result or a failure both give false; the comparison with true collapses the
            // nullable fold result to a Boolean.
            checkResult?.fold(
                success = { isTradeLoggedIn(it) },
                failure = { false }
            ) == true
        }

        return isLogin
    }

    /**
     * 查询解锁状态
     *
     * @return Boolean，表示是否已经解锁（true：已解锁）
     */
    @SuspendInterop.Disabled
    suspend fun isUnlock(): Boolean {
        // 1. 新设备时直接返回未解锁
        if (NewDeviceHelper.isNewDevice()) {
            HSKLog.d(tag = "TradeLoginHelper", message = "isUnlock: false")
            return false
        }
        // 2. 非锁定状态时按本地信息判断
        if (!TransLoginDataManager.isLocked()) {
            val isUnlock = isUnlockLocally()
            HSKLog.d(tag = "TradeLoginHelper", message = "isUnlock else: $isUnlock")
            return isUnlock
        }

        // 3. 通过 dsl 查询登录状态
        val checkResult = checkLogin()

        HSKLog.d(
            "checkLogin",
            "isUnlock 检查登录${checkResult?.getOrNull()?.isTradeLogin}"
        )

        HSKLog.d(tag = "TradeLoginHelper", message = "isUnlock: $checkResult")

        // 4. 根据查询结果判断是否已解锁
        val isUnlock = checkResult?.let {
            // Unlike isLogin there is no add-order-unlock branch here, so the query result alone
            // decides; a null result falls to false.
            it.fold(
                success = { isTradeLoggedIn(it) },
                failure = { false }
            )
        } ?: false

        return isUnlock
    }

    /**
     * 使用用户输入数据发起登录请求，无结果时返回用户取消的错误
     *
     * @param uiContext 平台UI上下文
     */
    @SuspendInterop.Disabled
    suspend fun startLoginForRequest(
        uiContext: ActivityDelegate? = null,
        userInputData: UserInputData,
    ): Result<TransLoginBean, HSException> {
        // The step is built only to call requestForLogin with the supplied input; the last two
        // constructor arguments are null and uiContext is not used.
        val step = TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null)
        val transLoginBean = step.requestForLogin(userInputData = userInputData)

        // A null from requestForLogin is reported as a user cancellation with code "9999", so
        // callers always get a non-null Result.
        if (transLoginBean == null) {
            return Result.failure(
                HSException("9999", "Cancel by user")
            )
        }
        return transLoginBean
    }

    /**
     * 异步调用交易登出接口
     */
    fun transLogout(logoutType: Int?) {
        // A new scope is created per call and not kept, so the logout cannot be cancelled or
        // awaited and its result is discarded.
        CoroutineScope(Dispatchers.Main).launch {
            TransAPI().transLogout(logoutType)
        }
    }

    /**
     * 带登录预检查的统一执行模板。
     * 流程：预检查(preCheck) → 登录或等待登录(loginTrigger) → 成功执行 businessBlock，失败回调 onLoginFailed。
     */
    private fun executeWithPreCheck(
        preCheck: suspend () -> Boolean,
        loginTrigger: suspend () -> Result<Boolean, HSException>?,
        onLoginFailed: (HSException?) -> Unit,
        businessBlock: () -> Unit,
    ) {
        // Returns to the caller immediately; the callbacks run later on the Main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            // Both lambdas are handed over as is; whether and when preCheck and loginTrigger run
            // is decided by TransLoginProcessManager.
            val result = TransLoginProcessManager.loginOrWait(
                preCheck = preCheck,
                loginTrigger = loginTrigger
            )
            HSKLog.d(
                tag = "TradeLoginHelper",
                message = "executeWithPreCheck: $result"
            )
            // Any non-success, including a null result, ends in onLoginFailed.
            if (result?.isSuccess() == true) {
                businessBlock()
            } else {
                // For a null result this yields null, so onLoginFailed can receive null rather
                // than an exception.
                val exception = result?.getFailureOrNull()
                onLoginFailed(exception)
            }
        }
    }

    // ==================== DSL 运行 ====================
    /**
     * 使用 DSL 执行登录流程
     */
    private suspend fun loginWithDsl(
        loginUIStyle: LoginUIStyle,
        loginMode: LoginMode?,
        uiContext: ActivityDelegate?,
    ): Result<Boolean, HSException>? {
        // Returns the DSL result directly, possibly null, which executeWithPreCheck treats as
        // failure.
        val dsl = TransLoginDSL<Boolean>()
        dsl.addLoginStep(
                TransLoginDSLStep(
                    loginUIStyle = loginUIStyle, loginMode = loginMode, uiContext = uiContext
                )
            )
        return dsl.execute()
    }


    /**
     * 判断当前交易账户是否已登录(本地信息判断)
     *
     * @return Boolean false：需要登录 true：免登录
     */
    fun isLoginLocally(): Boolean {
        // 开启下单页解锁时按是否为新设备判断，否则取服务器返回的登录状态
        return if (TransLoginPreferenceManager.isAddOrderUnlock) {
            // With add-order unlock enabled, any device not flagged as a local new device counts
            // as logged in, whatever the server reported.
            !NewDeviceHelper.isLocalNewDevice()
        } else {
            isServerLoggedIn()
        }
    }

    /**
     * 判断当前交易账户是否已经解锁(本地信息判断)
     *
     * @return Boolean false：未解锁  true：已解锁
     */
    fun isUnlockLocally(): Boolean {
        // Unlike isLoginLocally, this ignores isAddOrderUnlock and always uses the server-reported
        // status.
        return isServerLoggedIn()
    }

    /**
     * 检查服务器返回的交易登录状态
     */
    private fun isServerLoggedIn(): Boolean {
        return TransLoginDataManager.getTransLoginStatus().isLoggedInFromServer
    }

    /**
     * 根据登录状态数据判断是否已交易登录，数据为空时视为未登录
     */
    private fun isTradeLoggedIn(tradeLoginStatusBean: TradeLoginStatusBean?): Boolean {
        // Missing status data yields false, so a successful query that carries no bean is still
        // treated as not logged in.
        return tradeLoginStatusBean?.isTradeLogin ?: false
    }
}
