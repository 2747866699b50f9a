package com.hs.kmp.biz.uiContext

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.login3.LoginCallbackHelper2

/** Android UI 的登录 / 登出事件回调接口. */
interface IAndroidLoginCallback {
    // 事件回调, 为 null 表示没有回调
    var loginCallback : ITransLoginCallback?

    val uiLifecycle : Lifecycle? get() = LoginCallbackHelper2.requireLifecycle(this)
    /**
     * Both getters go through LoginCallbackHelper2 on every access, so nothing is cached in this
     * interface.
     */
    val transActivity : FragmentActivity? get() = LoginCallbackHelper2.requireActivity(this)

    /**
     * Each handler below only passes this instance to LoginCallbackHelper2; the helper method
     * called decides the effect, not the handler name.
     */
    fun onUserCancel() = LoginCallbackHelper2.prepareLogin(this)

    fun onLoginSuccess() = LoginCallbackHelper2.reportLoginSuccess(this)

    fun onLoginResult(success: Boolean) = LoginCallbackHelper2.reportLoginResult(this, success)

    fun onLoginFailed(errorCode: String, msg: String) = LoginCallbackHelper2.reportLoginFailed(this,errorCode, msg)

    // 触发登录操作
    fun triggerLogin() = LoginCallbackHelper2.finishLogin(this)

    fun cleanup() = LoginCallbackHelper2.cancelLogin(this)

    fun onFragmentHidden(hidden: Boolean) =  LoginCallbackHelper2.reportUserStatus(this, hidden)
}
