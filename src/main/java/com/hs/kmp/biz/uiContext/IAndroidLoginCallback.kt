/*
 * Android login UI callback contract. Implementers supply only the getter and setter for the
 * ITransLoginCallback; that callback may be null, meaning no one is listening. Every other member
 * has a default that forwards to a top-level function in app.login3.
 */
package com.hs.kmp.biz.uiContext

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.login3.activity
import app.login3.lifecycle
import app.login3.notifyCancel
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.login3.notifyUserStatus
import app.login3.onFinish
import app.login3.onLoginResult as reportLoginResult
import app.login3.onPrepare

/** Android UI 的登录 / 登出事件回调接口. */
interface IAndroidLoginCallback {
    // 事件回调, 为 null 表示没有回调
    fun getLoginCallback(): ITransLoginCallback?

    fun setLoginCallback(callback: ITransLoginCallback?)

    fun getUILifecycle(): Lifecycle? = lifecycle
    fun getTransActivity(): FragmentActivity? = activity

    fun onUserCancel() = onPrepare()

    fun onLoginSuccess() = notifySuccess()

    /**
     * The alias reportLoginResult is needed because a bare onLoginResult(success) call here would
     * resolve to this member and recurse forever.
     */
    fun onLoginResult(success: Boolean) = reportLoginResult(success)

    fun onLoginFailed(errorCode: String, msg: String) = notifyFailed(errorCode, msg)

    // 触发登录操作
    fun triggerLogin() = onFinish()

    fun cleanup() = notifyCancel()

    fun onFragmentHidden(hidden: Boolean) =  notifyUserStatus(hidden)
}
