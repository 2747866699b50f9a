/*
 * Carries out login actions behind the router's login interface: automatic login, opening the
 * login screen with a LoginEntity extra, checking the server login state, and logging out. Logging
 * out runs the controller logout on a shared background pool and reports completion on the main
 * thread. launchLogin chooses between one-key login and the login screen. The one-key listener can
 * open the full login screen or, when one-key login is unavailable, call launchLogin again with
 * one-key disabled so the direct path runs. Several launchers delegate to LoginLauncher and pass
 * this instance along.
 */
package com.dordevo.login

import app.login.LoginHelper
import android.content.Intent
import androidx.fragment.app.Fragment
import app.auth2.LoginCallback
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.loginstrategy.AutoLoginManager
import com.hs.kmp.biz.login_vb.loginstrategy.HSLogoutManager
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.router.provider.ILoginActions
import com.dordevo.user.LoginEntity
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.AppSettings
import com.draledor.stock.bean.UserBean
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.login.LoginController
import com.draledor.stock.ui.usercenter.LoginUI
import com.draledor.stock.ui.usercenter.bean.LoginState
import com.draledor.stock.ui.usercenter.helper.LoginCallbackHelper
import com.draledor.stock.ui.usercenter.onekey.OneKeyHelper
import concurrent.CommonExecutors
import app.launch.LoginLauncher
import listener.CompleteListener
import app.log.Logger
import net.valnelor.JsonResponseCallback
import app.prefs.PassportApi
import router.ProviderHub

class LoginActionsImpl : ILoginActions {

    /**
     * Reports only success or failure, plus the failure message, to the callback; the user bean
     * and the failure code are dropped.
     */
    override fun autoLogin2(callback : ILoginActions.LoginResultCallback?) {
        val disablePwd = false
        val forceCheck = true
        AutoLoginManager.autoLogin(
            disablePwd = disablePwd, forceCheck = forceCheck, onSuccess = { bean ->  notifyLoginSuccess(callback, bean)
            }, onFailure = {code, message ->
                notifyLoginFailure(
                    callback,
                    code,
                    message
                )
            })
    }

    private fun notifyLoginSuccess(
        callback : ILoginActions.LoginResultCallback?,
        bean : HSUserBean?
    ) {
        callback?.onLoginResult(true, "")
    }

    private fun notifyLoginFailure(
        callback : ILoginActions.LoginResultCallback?,
        code : String,
        message : String
    ) {
        callback?.onLoginResult(false, message)
    }

    override fun launchLoginByFragment(
        fragment : Fragment?,
        closeOnly : Boolean?,
        restartMain : Boolean?,
        webUrl : String?,
        otherLogin : Boolean?,
        isFromLandActivity : Boolean?,
        requestCode : Int
    ) {
        // Returns without launching when there is no current activity, even if a fragment is
        // given. A given fragment supplies the intent's context.
        val currentAvailableActivity = AppGlobals.getCurrentAvailableActivity2() ?: return
        val intent = fragment?.let { Intent(it.context, LoginUI::class.java) }
            ?: Intent(currentAvailableActivity, LoginUI::class.java)
        // restartMain wins over closeOnly, and null counts as false: both true gives restart_main,
        // only closeOnly gives colse_only, and neither gives null.
        val loginEnter = if (restartMain == true) {
            "restart_main"
        } else if (closeOnly == true) {
            "colse_only"
        } else {
            null
        }
        intent.putExtra(
            "bundle_common_data_key", LoginEntity(
                loginEnter,
                webUrl,
                otherLogin,
                isFromLandActivity
            )
        )
        // Starting from the fragment routes the result to the fragment's onActivityResult with
        // requestCode; otherwise the result goes to the current activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            currentAvailableActivity.startActivityForResult(intent, requestCode)
        }
    }

    override fun launchLoginByMemberId(memberId : String?) {
        val activity = AppGlobals.getCurrentAvailableActivity2() ?: return
        val intent = Intent(activity, LoginUI::class.java)
        // memberId may be null and is passed as is, and no result is requested.
        intent.putExtra("bundle_account_manager_key", memberId)
        activity.startActivity(intent)
    }

    override fun logout(
        clearToken : Boolean,
        callback : CompleteListener?
    ) {
        // Session logout and optional token clearing run first, then exitLogin finishes the
        // controller logout asynchronously and reports to the callback.
        HSLogoutManager.logout()
        if (clearToken) {
            LoginHelper.clearAutoLoginToken()
        }
        exitLogin(callback)
    }

    override fun clearLoginState() {
        val disablePwd = false
        val forceCheck = true
        // Runs the same automatic login as autoLogin2, with the same flags but without any result
        // callbacks.
        AutoLoginManager.autoLogin(disablePwd = disablePwd, forceCheck = forceCheck)
    }

    class LoginStateCallback(private val callback : LoginCallback?) :
        JsonResponseCallback<LoginState>() {
        override fun logError(
            errorCode : String?,
            msg : String?,
            throwable : Exception?
        ) {
            // Errors are logged by the base class first, then forwarded with only the message; the
            // error code and exception are not passed on.
            super.logError(errorCode, msg, throwable)
            callback?.onFailure(msg)
        }

        override fun onResult(bean : LoginState) {
            // A successful response whose isLogin is false is still reported through onSuccess,
            // with false.
            callback?.onSuccess(bean.isLogin)
        }
    }

    override fun launchLoginByDefault2(isConfirm : Boolean) {
        LoginLauncher.launchLogin(this, isConfirm)
    }

    override fun checkLogin2(callback : LoginCallback?) {
        PassportApi.checkLogin(LoginStateCallback(callback))
    }

    override fun exitLogin(callback : CompleteListener?) {
        // The controller logout runs off the main thread. The callback is posted to the main
        // thread after it returns and always receives true.
        CommonExecutors.executeOnCommonPool {
            LoginController.logout()
            MainThreadHandler.postOnMain {
                notifyLogoutComplete(
                    callback
                )
            }
        }
    }

    override fun launchLogin(
        closeOnly : Boolean?,
        restartMain : Boolean?,
        webUrl : String?,
        otherLogin : Boolean?,
        isFromLandActivity : Boolean?,
        isOneKeyLogin : Boolean,
        onLaunchLoginCallback : () -> Unit
    ) {
        System.out.println("===loading=== LoginActionsImpl launchLogin enter")
        // For example, type 5 with isOneKeyLogin true goes to one-key login, while type 3, or
        // isOneKeyLogin false, opens the login screen directly.
        val loginType = AppSettings.getThirdLoginType()
        //登录类型为 5 或 -1 且允许一键登录时走一键登录
        if ((loginType == 5 || loginType == -1) && isOneKeyLogin) {
            postOneKeyLogin(
                closeOnly,
                restartMain,
                webUrl,
                otherLogin,
                isFromLandActivity,
                onLaunchLoginCallback
            )
        } else {
            // Without a current activity nothing starts, and onLaunchLoginCallback is not called.
            val currentAvailableActivity = AppGlobals.getCurrentAvailableActivity2() ?: return
            val intent = Intent(currentAvailableActivity, LoginUI::class.java)
            val loginEnter = if (restartMain == true) {
                "restart_main"
            } else if (closeOnly == true) {
                "colse_only"
            } else {
                null
            }
            intent.putExtra(
                "bundle_common_data_key", LoginEntity(
                    loginEnter,
                    webUrl,
                    otherLogin,
                    isFromLandActivity
                )
            )
            currentAvailableActivity.startActivity(intent)
            // On this path the callback runs right after the login screen is started, not after
            // login finishes.
            onLaunchLoginCallback.invoke()
        }
    }

    override fun launchLoginByOffline(
        isConfirm : Boolean,
        function : () -> Unit
    ) {
        LoginLauncher.launchLoginWithFirstFlagDelegate(this, isConfirm, function)
    }

    override fun launchLoginToMain(
        isConfirm : Boolean,
        function : () -> Unit
    ) {
        LoginLauncher.launchLoginWithSecondFlagDelegate(this, isConfirm, function)
    }

    override fun launchLoginToUp(
        isConfirm : Boolean,
        function : () -> Unit
    ) {
        LoginLauncher.launchLoginWithThirdFlagDelegate(this, isConfirm, function)
    }

    override fun launchLoginToWeb(
        restartMain : Boolean?,
        webUrl : String?,
        isConfirm : Boolean,
        function : () -> Unit
    ) {
        LoginLauncher.launchLoginWithFlagsDelegate(this, restartMain, webUrl, isConfirm, function)
    }

    override fun postOneKeyLogin(
        closeOnly : Boolean?,
        restartMain : Boolean?,
        webUrl : String?,
        otherLogin : Boolean?,
        isFromLandActivity : Boolean?,
        onLaunchLoginCallback : () -> Unit
    ) {
        val activity = AppGlobals.getCurrentAvailableActivity2()
        // Returns unless the current activity is a BaseActivity, which also covers a null
        // activity.
        val baseActivity = if (activity is BaseActivity) activity else null
            ?: return
        System.out.println("===loading===  LoginActionsImpl postOneKeyLogin enter")
        val oneKeyHelper = OneKeyHelper()
        oneKeyHelper.launchLogin(baseActivity, object : OneKeyHelper.LoginListener() {
            override fun showCount(mode : Int) {
                Logger.debug(
                    "dev",
                    "loginModeSwitch"
                )
                // The full login screen is opened first with all options and the last flag false,
                // and only then is the helper's pending work cancelled.
                LoginLauncher.launchLoginWithAllOptions(
                    this@LoginActionsImpl,
                    closeOnly,
                    restartMain,
                    webUrl,
                    otherLogin,
                    isFromLandActivity,
                    false
                )
                oneKeyHelper.cancelPending()
            }

            override fun showEmpty() {
                Logger.debug(
                    "dev",
                    "onClosePage"
                )
                // The temporary page is opened only when restartMain was requested and no token is
                // stored.
                if (restartMain == true && LoginStateUtil.isTokenEmpty()) {
                    ProviderHub.openTempPage(baseActivity)
                }
            }

            override fun updateUser(userBean : UserBean?) {
                Logger.debug(
                    "dev",
                    "onLoginSuccess closeOnly=" + closeOnly + " restartMain=" + restartMain
                )
                // Unlike launchLogin, closeOnly wins over restartMain here, and a pending account
                // cancellation wins over both. Both flags true gives colse_only, a cancelling
                // account gives restart_main, and no flags gives an empty string.
                val loginBack =
                    if (userBean != null && userBean.cancelAccountApplying) "restart_main" else if (closeOnly == true) "colse_only" else if (restartMain == true) "restart_main" else ""
                LoginCallbackHelper.loginSuccessCallbackByOneKey(
                    baseActivity,
                    loginBack,
                    webUrl,
                    userBean?.isRegister,
                    13
                )
            }

            override fun onAvailabilityChanged(isAvailable : Boolean) {
                Logger.debug("dev", "checkEnv=$isAvailable")
                // Passing false for isOneKeyLogin sends the retry down the direct path, so an
                // unavailable environment cannot loop back into one-key login; an available one
                // needs no action here.
                if (!isAvailable) {
                    this@LoginActionsImpl.launchLogin(
                        closeOnly,
                        restartMain,
                        webUrl,
                        otherLogin,
                        isFromLandActivity,
                        false,
                        onLaunchLoginCallback
                    )
                }
            }
        })
    }

    private fun notifyLogoutComplete(callback : CompleteListener?) {
        // Completion is always reported as success.
        callback?.onComplete(true)
    }


}
