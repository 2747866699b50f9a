/*
 * Gates trade actions behind two checks: if the app is not logged in, it starts the general login
 * flow and stops there. Otherwise it closes stale trade-login activities and hands a LoginRequest
 * to TradeLoginHelper. Failures and successes come back through the request's
 * androidLoginCallback. Both public entry points run the same order: launchLoginIfNeeded, then
 * closeExistingLoginPages, then build the request, then delegate.
 */
package com.dordevo.trade.tradelogin.login.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.log.Logger
import app.login3.LoginDialogListener
import app.login3.LoginRequest
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.draledor.common.context.AcpApplication
import router.ProviderHub

private fun doNothing() {
    // 空实现
}

/**
 * Returns true when it started a login, so callers return early and never reach TradeLoginHelper;
 * the login completion block does nothing.
 */
private fun launchLoginIfNeeded(): Boolean {
    val needLogin = !HSLoginStatus.isLoggedIn()
    Logger.debug("TradeLoginHelper", "needLogin: $needLogin")
    if (needLogin) {
        ProviderHub.getLoginActions().launchLogin(
            true,
            false,
            null,
            false,
            false,
            true
        ) {
            doNothing()
        }
        return true
    }
    return false
}

/**
 * Runs only when TradeLoginHelper reports no local login. It walks taskActivities from the
 * second-to-last entry back to index 0, so the last entry is never finished. For example, three
 * entries check indexes 1 and 0, and one entry checks nothing. Cleared weak references are
 * skipped.
 */
private fun closeExistingLoginPages() {
    if (!TradeLoginHelper.isLoginLocally()) {
        val lst: List<java.lang.ref.WeakReference<Activity>> = AcpApplication.getInstance().taskActivities
        if (lst.size > 1) {
            for (index in lst.size - 2 downTo 0) {
                val reference = lst[index]
                val activity = reference.get()
                if (activity != null && activity.javaClass == ProviderHub.getTradeProvider().getTransLoginActivityClass()) {
                    activity.finish()
                    Logger.debug("TradeLoginHelper", "checkExistingLoginPage finish: ${activity.javaClass}")
                }
            }
        }
    }
}

/**
 * A callback on the request takes priority, so the caller's block runs only when the request
 * carries no callback.
 */
private fun handleLoginSuccess(request: LoginRequest, block: () -> Unit) {
    val callback = request.androidLoginCallback
    if (callback != null) {
        callback.onLoginSuccess()
    } else {
        block()
    }
}

/**
 * A null exception reports nothing, and a null message is sent as an empty string.
 */
private fun reportLoginError(request: LoginRequest, exception: HSException?) {
    if (exception != null) {
        val callback = request.androidLoginCallback
        if (callback != null) {
            callback.onLoginFailed(
                exception.code,
                exception.message ?: ""
            )
        }
    }
}

/**
 * Does nothing when the request has no callback.
 */
private fun notifyUnlockSuccess(request: LoginRequest) {
    request.androidLoginCallback?.onLoginSuccess()
}

/**
 * Follows the same rule as reportLoginError, applied to unlock failures.
 */
private fun reportUnlockError(request: LoginRequest, exception: HSException?) {
    if (exception != null) {
        val callback = request.androidLoginCallback
        if (callback != null) {
            callback.onLoginFailed(
                exception.code,
                exception.message ?: ""
            )
        }
    }
}

fun executeIfUnLogin(context: Context?, intent: Intent?, success: () -> Unit) {
    if (launchLoginIfNeeded()) {
        return
    }
    closeExistingLoginPages()
    val request = LoginRequest(
        context,
        intent
    )
    TradeLoginHelper.executeIfUnLogin(request,
        { reportLoginError(request, it) },
        { handleLoginSuccess(request, success) }
    )
}

/**
 * JvmOverloads gives Java callers overloads that leave out the trailing defaulted parameters.
 */
@JvmOverloads
fun executeIfUnlocked(
    context: Context?,
    isUser: Boolean,
    loginCallback: IAndroidLoginCallback,
    dialogListener: LoginDialogListener? = null,
    isPwd: Boolean = false
) {
    if (launchLoginIfNeeded()) {
        return
    }
    closeExistingLoginPages()
    // isUser is passed as isTrading and isPwd as hasTradingPwd; the given loginCallback receives
    // both success and failure.
    val request = LoginRequest(
        context,
        isTrading = isUser,
        hasTradingPwd = isPwd,
        androidLoginCallback = loginCallback,
        dialogListener = dialogListener
    )
    TradeLoginHelper.executeIfUnlocked(request,
        { exception ->
            reportUnlockError(request, exception)
        },
        { notifyUnlockSuccess(request) }
    )
}
