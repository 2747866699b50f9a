/*
 * Adds extension helpers to IAndroidLoginCallback: the four notify functions forward success,
 * failure, cancel and hidden-status events to whatever getLoginCallback() returns and do nothing
 * when it returns null. The activity and lifecycle properties always read as null, and onPrepare,
 * onFinish and onLoginResult have empty bodies.
 */
package app.login3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback

val IAndroidLoginCallback.activity: FragmentActivity?
    get() = null

val IAndroidLoginCallback.lifecycle: Lifecycle?
    get() = null

fun IAndroidLoginCallback.onPrepare() {
}

fun IAndroidLoginCallback.onFinish() {
}

fun IAndroidLoginCallback.notifySuccess() {
    getLoginCallback()?.onLoginSuccess()
}

fun IAndroidLoginCallback.notifyFailed(errorCode: String, msg: String) {
    getLoginCallback()?.onLoginFailed(errorCode, msg)
}

fun IAndroidLoginCallback.notifyCancel() {
    getLoginCallback()?.onLoginCancel()
}

fun IAndroidLoginCallback.notifyUserStatus(hidden: Boolean) {
    getLoginCallback()?.onHidden(hidden)
}

fun IAndroidLoginCallback.onLoginResult(isSuccess: Boolean) {
}
