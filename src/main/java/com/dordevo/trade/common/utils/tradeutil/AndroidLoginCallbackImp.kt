package com.dordevo.trade.common.utils.tradeutil

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.login3.LoginCallbackHelper2
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback

/**
 * Routes every login event to LoginCallbackHelper2, passing itself as the key, so the helper can
 * match activity, lifecycle and results to this instance.
 */
class AndroidLoginCallbackImp : IAndroidLoginCallback {
    /**
     * Held only here; the helper reads it back through getLoginCallback. It stays null until
     * setLoginCallback is called.
     */
    private var loginCallback: ITransLoginCallback? = null

    fun attachLogin() {
        LoginCallbackHelper2.notifyCancel(this)
    }

    override fun getLoginCallback(): ITransLoginCallback? {
        return loginCallback
    }

    /**
     * Both the activity and the lifecycle come from the helper and may be null.
     */
    override fun getTransActivity(): FragmentActivity? {
        return LoginCallbackHelper2.getActivity(this)
    }

    override fun getUILifecycle(): Lifecycle? {
        return LoginCallbackHelper2.getLifecycle(this)
    }

    override fun onLoginFailed(
        code: String,
        errorMsg: String,
    ) {
        LoginCallbackHelper2.notifyLoginFailed(this, code, errorMsg)
    }

    override fun onLoginResult(isSuccess: Boolean) {
        LoginCallbackHelper2.onLoginResult(this, isSuccess)
    }

    override fun onLoginSuccess() {
        LoginCallbackHelper2.notifyLoginSuccess(this)
    }

    override fun onUserCancel() {
        LoginCallbackHelper2.onLoginPrepare(this)
    }

    override fun setLoginCallback(callback: ITransLoginCallback?) {
        this.loginCallback = callback
    }

    override fun triggerLogin() {
        LoginCallbackHelper2.onLoginFinish(this)
    }
}
