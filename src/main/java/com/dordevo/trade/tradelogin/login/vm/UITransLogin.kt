/*
 * Connects the shared trade-login flow to Android screens. A handler registered with
 * ServiceLocator shows a loading dialog and opens either a popup helper or a full login page. Its
 * performLogin suspends until that UI reports the user's password or biometric input, and the
 * login outcome is then routed back. The UI and the suspended call meet through fields on the
 * shared LoginRequest: performLogin installs a LoginPerformer that UI callbacks look up only when
 * the user finishes, and page mode swaps in its own androidLoginCallback that turns outcomes into
 * event-bus posts. checkLogin separately queries the login status and reports it on the main
 * thread.
 */
package com.dordevo.trade.tradelogin.login.vm

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isFailure
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.logindata.TradeLoginStatusBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginMode
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIHandler
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.ServiceLocator
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.tools.DeviceIds
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.global.AppGlobals
import app.login4.LoginResult as TradeLoginResultEvent
import events.EventBusHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.loading.LoadingDialog
import app.log.Logger
import app.login3.LoginPerformer
import app.login3.LoginRequest

class UITransLogin {

    companion object {

        /**
         * Each call registers a new handler instance; it must run before the shared flow asks
         * ServiceLocator for a login UI.
         */
        @JvmStatic
        fun registerLoginUiHandler() {
            ServiceLocator.registerLoginUIHandler(LoginUIHandlerImpl())
        }

        /**
         * Runs the check in ScopeConfig's scope and switches to the main thread before calling
         * back. Success passes the status bean with an empty message, and failure passes a null
         * bean with the error text.
         */
        fun checkLogin(callback: (status: TradeLoginStatusBean?, message: String) -> Unit) {
            ScopeConfig.launch {
                val result = TradeLoginHelper.checkLogin()
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Result.Success -> {
                            callback(result.value, "")
                            HSKLog.i("checkLogin", "登录状态：${result.value?.isTradeLogin}")
                        }

                        is Result.Failure -> {
                            callback(null, result.error.errorMessage)
                            HSKLog.i("checkLogin", "登录状态失败：${result.error.errorMessage}")
                        }

                        // A null result calls nothing, so the caller's callback is never invoked
                        // in this case.
                        null -> {
                        }
                    }
                }
            }
        }

        /**
         * Keeps no state of its own; everything per login lives on the LoginRequest passed into
         * each method.
         */
        private class LoginUIHandlerImpl: LoginUIHandler<LoginRequest> {
            override fun prepareLoginUi(uiContext: LoginRequest?) {
                val ac = AppGlobals.getCurrentAvailableActivity2()
                // Dismissing first leaves a single loading dialog if prepare runs again while one
                // is showing. Without a FragmentActivity, no dialog is shown.
                if (ac != null && ac is FragmentActivity) {
                    LoadingDialog.dismiss()
                    LoadingDialog.show(ac)
                }
            }

            override fun showLoginUI(
                loginUIStyle: LoginUIStyle,
                loginMode: LoginMode?,
                uiContext: LoginRequest?
            ) {
                // 已开启解锁时，部分弹窗式登录改为整页登录
                var curLoginUIStyle = loginUIStyle
                // For example, POPUP with tab unlock on and isUserEnabled true becomes PAGE. With
                // isUserEnabled false and isPwdEnabled null it stays POPUP, because neither check
                // is true.
                if (curLoginUIStyle == LoginUIStyle.POPUP && TransLoginPreferenceManager.isTabUnlock && (uiContext?.isUserEnabled == true || uiContext?.isPwdEnabled == false)) {
                    curLoginUIStyle = LoginUIStyle.PAGE
                }

                when (curLoginUIStyle) {
                    LoginUIStyle.POPUP -> {
                        // Reads uiContext.performLogin at the moment the user finishes, so the
                        // LoginPerformer installed by performLogin is what receives the input.
                        val resultCallback = object : TransLoginHelp.LoginResultCallback {
                            override fun onResult(isPwd: Boolean, result: String?) {
                                uiContext?.performLogin?.onLoginComplete(isPwd, result)
                            }
                        }
                        val uiDelegate = object : TransLoginHelp.LoginHost {
                            override fun getLifecycle(): Lifecycle? {
                                return uiContext?.androidLoginCallback?.getUILifecycle()
                            }

                            override fun getTransActivity(): FragmentActivity? {
                                return uiContext?.androidLoginCallback?.getTransActivity()
                            }

                            override fun onLoginResult(success: Boolean) {
                                uiContext?.androidLoginCallback?.onLoginResult(success)
                            }

                            // Resumes the suspended performLogin with null before telling the host
                            // about the cancel.
                            override fun onUserCancel() {
                                uiContext?.performLogin?.onLoginComplete(false, null)
                                uiContext?.androidLoginCallback?.onUserCancel()
                            }

                            override fun triggerLogin() {
                                uiContext?.androidLoginCallback?.triggerLogin()
                            }
                        }
                        val help = TransLoginHelp(uiDelegate, resultCallback)
                        // Routes host events into the helper; onHidden ignores its flag and always
                        // calls onInvisible.
                        uiContext?.androidLoginCallback?.setLoginCallback(object : ITransLoginCallback {
                            override fun onLoginCancel() {
                                help.release()
                            }

                            override fun onHidden(hidden: Boolean) {
                                help.onInvisible()
                            }

                            override fun onLoginFailed(errorCode: String, msg: String) {
                                help.onLoginFailed(errorCode, msg)
                            }

                            override fun onLoginSuccess() {
                                help.onLoginSuccess()
                            }
                        })
                        help.setDismissListener(uiContext?.dialogListener)
                        // User-enabled requests go to onMultiClick, and an explicitly disabled
                        // password goes to showLoginDialog. Every other case, including a null
                        // isPwdEnabled, opens the password login.
                        if (uiContext?.isUserEnabled == true) {
                            help.onMultiClick()
                        } else if (uiContext?.isPwdEnabled == false) {
                            help.showLoginDialog()
                        } else {
                            help.showPwdLogin()
                        }
                    }

                    LoginUIStyle.PAGE -> {
                        // Records whether the latest input from the page was a password;
                        // onLoginSuccess reads it.
                        var result = false
                        val loginResultCallback = TransLoginHelp.LoginResultCallback { isPwd, input ->
                            result = isPwd
                            uiContext?.performLogin?.onLoginComplete(isPwd, input)
                        }
                        // Replaces any caller-supplied androidLoginCallback, so page-mode outcomes
                        // leave only as posted TradeLoginResultEvent objects; loginCallback is
                        // merely stored for whoever sets it.
                        uiContext?.androidLoginCallback = object : IAndroidLoginCallback {
                            private var loginCallback: ITransLoginCallback? = null

                            override fun getLoginCallback(): ITransLoginCallback? = loginCallback

                            override fun setLoginCallback(callback: ITransLoginCallback?) {
                                loginCallback = callback
                            }

                            override fun onLoginSuccess() {
                                // A password login with isFirstLogin true posts (true, true). A
                                // biometric login posts false for the first-login flag whatever
                                // the stored data says.
                                val isFirstLogin = result && TransLoginDataManager.getTransLoginData()?.isFirstLogin == true
                                EventBusHelper.post(TradeLoginResultEvent(true, isFirstLogin))
                            }

                            override fun onLoginFailed(errorCode: String, msg: String) {
                                EventBusHelper.post(TradeLoginResultEvent(false, errorCode = errorCode, msg = msg))
                            }
                        }
                        // The page receives the request's intent and the result callback that
                        // feeds performLogin.
                        TradeLoginActivity.start(uiContext?.context as Context, uiContext!!.intent, loginResultCallback)
                    }

                    LoginUIStyle.OVERLAYOUT -> {

                    }
                }
            }

            /**
             * Suspends until the UI reports input, giving UserInputData for a password or
             * biometric entry, or null when the user cancels. The LoginPerformer is attached to
             * uiContext, so performLogin must have installed it before the user submits or
             * cancels.
             */
            override suspend fun performLogin(uiContext: LoginRequest?): UserInputData? =
                suspendCancellableCoroutine { continuation ->
                    HSKLog.i(
                        "TradeLoginLock",
                        "performLogin 协程挂起，等待 UI 回调",
                        mapOf(
                            "hasUiContext" to (uiContext != null),
                            "isUser" to uiContext?.isUserEnabled,
                            "isPwd" to uiContext?.isPwdEnabled
                        ),
                        upload = true
                    )
                    // Cancellation only logs. A cancelled continuation counts as completed, so a
                    // later UI callback falls through the isCompleted check.
                    continuation.invokeOnCancellation { cause ->
                        HSKLog.w(
                            "TradeLoginLock",
                            "performLogin 协程被取消",
                            mapOf("cause" to cause?.toString()),
                            upload = true
                        )
                    }

                    // 把续体交给 UI 回调，收到用户输入后唤醒
                    uiContext?.performLogin = object : LoginPerformer {
                        override fun onLoginComplete(isPwd: Boolean, result: String?) {
                            Logger.debug("TradeLoginHelper", "onResult: $isPwd, ${result != null}, ${continuation.isCompleted}")
                            HSKLog.i(
                                "TradeLoginLock",
                                "performLogin 收到 UI 回调",
                                mapOf(
                                    "isPwd" to isPwd,
                                    "hasResult" to (result != null),
                                    "alreadyCompleted" to continuation.isCompleted
                                ),
                                upload = true
                            )
                            // Resuming twice would throw IllegalStateException. Only the first
                            // callback counts, for example a submit followed by a cancel.
                            if (!continuation.isCompleted) {
                                if (result != null) {
                                    if (isPwd) {
                                        continuation.resume(UserInputData.forPassword(result, null, null))
                                    } else {
                                        // Any non-password input is packed as biometric data
                                        // together with this device's id.
                                        continuation.resume(UserInputData.forBiometric(result, "2", DeviceIds.getDeviceId()))
                                    }
                                } else {
                                    // A null result means the user gave no input, and the login
                                    // call receives null.
                                    continuation.resume(null)
                                }
                            }
                        }
                    }
                }


            override fun onLoginResult(
                bizContext: LoginRequest?,
                result: Result<Boolean, HSException>
            ) {
                // 只有在失败且存在 androidLoginCallback 时回调
                if (result.isFailure()) {
                    // Code and message fall back to empty strings when the error is not an
                    // HSException.
                    val exception = result.failure() as? HSException
                    bizContext?.androidLoginCallback?.onLoginFailed(
                        exception?.code.orEmpty(),
                        exception?.errorMessage.orEmpty()
                    )
                }
                // Runs for both outcomes; success is not forwarded to androidLoginCallback here.
                LoadingDialog.dismiss()
            }

            /**
             * Only closes the loading dialog; any popup or page stays as it is.
             */
            override fun dismiss(uiContext: LoginRequest?) {
                LoadingDialog.dismiss()
            }
        }
    }
}
