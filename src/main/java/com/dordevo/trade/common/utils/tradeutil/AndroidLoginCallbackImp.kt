/*
 * Implements IAndroidLoginCallback by passing each callback straight to a top-level function
 * imported from app.login3, with the activity and lifecycle also read from that package. The only
 * state it keeps is the nullable ITransLoginCallback stored by setLoginCallback and returned by
 * getLoginCallback, which stays null until set.
 */
package com.dordevo.trade.common.utils.tradeutil

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.login3.activity
import app.login3.lifecycle
import app.login3.notifyCancel
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.login3.onFinish
import app.login3.onLoginResult as reportLoginResult
import app.login3.onPrepare
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback

open class AndroidLoginCallbackImp : IAndroidLoginCallback {
    private var loginCallback: ITransLoginCallback? = null

    fun attachLogin() {
        notifyCancel()
    }

    override fun getLoginCallback(): ITransLoginCallback? {
        return loginCallback
    }

    override fun getTransActivity(): FragmentActivity? {
        return activity
    }

    override fun getUILifecycle(): Lifecycle? {
        return lifecycle
    }

    override fun onLoginFailed(
        code: String,
        errorMsg: String,
    ) {
        notifyFailed(code, errorMsg)
    }

    override fun onLoginResult(isSuccess: Boolean) {
        // The import alias is needed because a bare onLoginResult call here would resolve to this
        // override and recurse.
        reportLoginResult(isSuccess)
    }

    override fun onLoginSuccess() {
        notifySuccess()
    }

    override fun onUserCancel() {
        onPrepare()
    }

    override fun setLoginCallback(callback: ITransLoginCallback?) {
        this.loginCallback = callback
    }

    override fun triggerLogin() {
        onFinish()
    }
}
