/*
 * Defines the callback for a login attempt: success with a login flag, or failure with a nullable
 * message.
 */
package app.auth2

/**
 * 登录回调
 */
interface LoginCallback {
    fun onSuccess(isLogin: Boolean)
    fun onFailure(msg: String?)
}
