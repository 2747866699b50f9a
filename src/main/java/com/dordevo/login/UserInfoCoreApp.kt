/*
 * Listens to login state streams and reacts to each event: a successful login stores the current
 * user with a numeric login-type code, a logout clears local login data and may reopen login, a
 * login error handles sign-in elsewhere or a failed auto login, and an account-revoke event during
 * auto login shows a dialog. The dialog is handed to CancelRevokeCallback, so it stays open until
 * the withdrawal request succeeds. Three of the four reactions run only when the event's
 * isMustNativeListenHandler is true.
 */
package com.dordevo.login

import android.content.Context
import android.content.res.Configuration
import app.launch.launchLoginWithAllOptions
import app.login.LoginHelper
import callback.ResultObserver
import com.google.auto.service.AutoService
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.login_vb.HSLoginChanged
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.bean.AccountRevokeBean
import com.hs.kmp.biz.login_vb.bean.HSLoginErrorBean
import com.hs.kmp.biz.login_vb.loginstrategy.HSLoginFlow
import com.hs.kmp.biz.net.ResponseCode
import com.dordevo.global.lifecycle.IApplicationLifecycleService
import com.dordevo.lib.basekit.utils.ResUtils.getString as getString3
import com.dordevo.login.api.UserinfoAPI
import com.dordevo.userinfo.R
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.login.LoginController
import listener.CompleteListener
import router.ProviderHub

/**
 * AutoService writes this class into META-INF/services under IApplicationLifecycleService, so a
 * ServiceLoader can find it without a direct reference.
 */
@AutoService(IApplicationLifecycleService::class)
class UserInfoCoreApp : IApplicationLifecycleService {
    override fun getPriority(): Int = 0

    /**
     * The context argument is not used; the observers are registered here, once for each onCreate
     * call.
     */
    override fun onCreate(context: Context?) {
        listeninLogin()
        listeninAccountRevoke()
        listeninLoginError()
    }

    private fun listeninAccountRevoke() {
        // The left button dismisses the dialog and starts login. The right button sends the
        // withdrawal request and leaves the dialog open.
        HSLoginStatus.observeState(HSLoginFlow.accountRevoke) { data: AccountRevokeBean ->
            //如果是自动登录,才进行弹框提示和逻辑处理,不用自动登录的话,就不展示弹框啦
            if (data.loginType == HSLoginType.LOGIN_AUTO) {
                // The dialog is attached to whichever activity is current when the event arrives.
                val dialogWidget = DialogWidget(AppGlobals.getCurrentActivity2())
                dialogWidget.addNoTitleMessageView(getString3(R.string.userinfo_cancellation_tip), true, true)
                dialogWidget.setLeftButton(getString3(R.string.userinfo_cancellation_got_btn), {
                    dialogWidget.dismiss()
                    LoginController.startLogin()
                })
                dialogWidget.setRightButton(getString3(R.string.userinfo_cancellation_withdrawal_btn), {
                    // On failure CancelRevokeCallback only shows the error, so the dialog stays up
                    // and the user can press again.
                    cancelAccountRevoke(dialogWidget, data.hsUserBean)
                })
                dialogWidget.show()
            }
        }
    }

    private fun listeninLoginError() {
        HSLoginStatus.observeState(HSLoginFlow.loginError) { it: HSLoginErrorBean ->
            val needSubsequentHandle = it.isMustNativeListenHandler == true
            if (!needSubsequentHandle)
                return@observeState
            // Only two login types are handled. For LOGIN_OUTE, any code other than LoginOther
            // does nothing.
            when (it.loginType) {
                HSLoginType.LOGIN_OUTE -> {
                    //是否其他地方登录
                    if (it.code == ResponseCode.LoginOther.code) {
                        ToastUtil.showShortText(it.msg)
                        LoginHelper.logout()
                        ProviderHub.getLoginActions().launchLoginWithAllOptions { }
                    }
                }

                HSLoginType.LOGIN_AUTO -> {
                    // Logout runs with a listener that posts the logout state and relaunches login
                    // once it completes.
                    ProviderHub.getLoginActions().logout(true, clearCompleteListener())
                }

                else -> {}
            }
        }
    }
    
    private fun listeninLogin() {
        HSLoginStatus.observeState(HSLoginStatus.hsLoginStates) { loginStatus: HSLoginChanged ->
            HSKLog.d("==HSLOGIN==", "登录状态的监听 listeninLogin() loginStatus = $loginStatus")
            // Both a false and a null isLogin take the logout path.
            when (loginStatus.isLogin) {
                true -> {
                    loginSuccess(loginStatus)
                }

                else -> {
                    logout(loginStatus)
                }
            }
        }
    }

    /**
     * onComplete ignores isSuccess, so login is relaunched whether or not the logout succeeded.
     */
    private class clearCompleteListener : CompleteListener {
        override fun onComplete(isSuccess: Boolean) {
            LoginStateUtil.postLogout()
            LoginHelper.launchLogin(true)
        }
    }

    private fun loginSuccess(loginStatus: HSLoginChanged?) {
        val loginType = loginStatus?.loginType
        // Every branch overwrites this start value. For example, LOGIN_HSNO_PWD gives 3, while a
        // null loginStatus gives a null loginType, which falls to else and gives 1.
        var code = 1
        when (loginType) {
            HSLoginType.LOGIN_FINGER -> {
                //指纹
                code = 2
            }

            HSLoginType.LOGIN_PHONE_PWD,
            HSLoginType.LOGIN_HSNO_PWD -> {
                code = 3
                //密码登录场景和通行证登录场景
            }

            HSLoginType.LOGIN_THIRD_PARTY -> {
                //第三方登录
                code = 4
            }

            HSLoginType.LOGIN_AUTO -> {
                //自动登录
                code = 5
            }

            HSLoginType.LOGIN_ONEKEY -> {
                code = 6
            }

            else -> {
                code = 1
            }
        }
        if (loginStatus?.isMustNativeListenHandler == true) {
            // The user that is stored comes from HSUserManager.currentUser, not from loginStatus.
            LoginHelper.applyLoginInfo(AppGlobals.getContext(), HSUserManager.currentUser, code)
        }
    }

    private fun logout(loginStatus: HSLoginChanged?) {
        // A null loginStatus gives false here and also fails the gotoLoginPage check below, so
        // nothing happens.
        val needSubsequentHandle = loginStatus?.isMustNativeListenHandler == true
        if (needSubsequentHandle) {
            LoginHelper.logout()
        }
        if (loginStatus?.gotoLoginPage == true) {
            if (needSubsequentHandle) {
                // 跳转登录页
                ProviderHub.getLoginActions().launchLoginWithAllOptions { }
            }
        }
    }

    /**
     * Success dismisses the dialog and reports an auto-login success for the same user bean to the
     * login-state observers.
     */
    class CancelRevokeCallback(private val dialogWidget: DialogWidget, private val bean: HSUserBean?) : ResultObserver<BaseBean>() {
        override fun onFailed(code: String?, msg: String?) {
            UiUtil.showErrorMessage(code, msg)
        }

        override fun onResult(data: BaseBean) {
            dialogWidget.dismiss()
            //自动登录如果注销,回调给到这里
            HSLoginStatus.loginSuccess(bean, HSLoginType.LOGIN_AUTO)
        }
    }


    fun cancelAccountRevoke(dialogWidget: DialogWidget, bean: HSUserBean?) {
        // A null bean or sid sends an empty sid instead of skipping the request.
        UserinfoAPI.loginApi.cancelAccountRevoke(bean?.sid ?: "").execute(CancelRevokeCallback(dialogWidget, bean))
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and do nothing here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTerminate() {
    }

    override fun onTrimMemory(level: Int) {
    }
}
