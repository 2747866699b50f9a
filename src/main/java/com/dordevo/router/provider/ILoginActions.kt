/*
 * Login contract. The default methods forward to LoginLauncher and pass this interface as the
 * receiver. launchLogin, launchLoginByFragment, logout and the other bodiless methods must be
 * implemented. The launchLoginTo* defaults and launchLoginByOffline each call a different
 * LoginLauncher delegate and pass the one-key flag and the launch callback through unchanged.
 */
package com.dordevo.router.provider

import androidx.fragment.app.Fragment
import app.auth2.LoginCallback
import app.launch.LoginLauncher
import app.launch.reportNotImplements
import listener.CompleteListener

interface ILoginActions {

    /**
     * The possibly null callback goes straight to LoginLauncher, so any null handling happens
     * there.
     */
    fun checkLogin(callback: LoginCallback?) {
        LoginLauncher.forwardLoginCallback(this, callback)
    }

    fun autoLogin(callback: LoginResultCallback?) {
        LoginLauncher.forwardLoginListener(this, callback)
    }

    /**
     * Defaults to reportNotImplements instead of checking login; the same holds for autoLogin2, so
     * an implementation that supports these paths has to override them.
     */
    fun checkLogin2(callback: LoginCallback?) {
        reportNotImplements(callback)
    }

    fun autoLogin2(callback: LoginResultCallback?) {
        reportNotImplements(callback)
    }

    fun launchLoginByDefault2(isOneKeyLogin: Boolean)

    fun launchLoginByFragment(
        fragment: Fragment?,
        closeOnly: Boolean?,
        restartMain: Boolean?,
        webUrl: String?,
        otherLogin: Boolean?,
        isFromLandActivity: Boolean?,
        requestCode: Int
    )

    fun launchLoginByMemberId(memberId: String?): Unit

    fun launchLoginByDefault(isOneKeyLogin: Boolean) {
        LoginLauncher.launchLoginSimple(this, isOneKeyLogin)
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda; msg may be null.
     */
    fun interface LoginResultCallback {
        fun onLoginResult(isLogin: Boolean, msg: String?)
    }

    fun logout(clearToken: Boolean, callback: CompleteListener?)

    fun clearLoginState()

    /**
     * 登录弹框
     */
    fun launchLogin(
        closeOnly: Boolean?,
        restartMain: Boolean?,
        webUrl: String?,
        otherLogin: Boolean?,
        isFromLandActivity: Boolean?,
        isOneKeyLogin: Boolean,
        onLaunchLoginCallback: () -> Unit
    )

    /**
     * The empty default callback lets callers omit it; launchLoginToWeb and launchLoginByOffline
     * have no such default and require one.
     */
    fun launchLoginToMain(isOneKeyLogin: Boolean, onLaunchLoginCallback: () -> Unit = {}) {
        LoginLauncher.launchLoginWithSecondFlagDelegate(this, isOneKeyLogin, onLaunchLoginCallback)
    }

    fun launchLoginToWeb(
        restartMain: Boolean?,
        webUrl: String?,
        isOneKeyLogin: Boolean,
        onLaunchLoginCallback: () -> Unit
    ) {
        LoginLauncher.launchLoginWithFlagsDelegate(this, restartMain, webUrl, isOneKeyLogin, onLaunchLoginCallback)
    }

    fun launchLoginToUp(isOneKeyLogin: Boolean, onLaunchLoginCallback: () -> Unit = {}) {
        LoginLauncher.launchLoginWithThirdFlagDelegate(this, isOneKeyLogin, onLaunchLoginCallback)
    }

    fun launchLoginByOffline(isOneKeyLogin: Boolean, onLaunchLoginCallback: () -> Unit) {
        LoginLauncher.launchLoginWithFirstFlagDelegate(this, isOneKeyLogin, onLaunchLoginCallback)
    }

    fun exitLogin(callback: CompleteListener?)

    fun postOneKeyLogin(
        closeOnly: Boolean?,
        restartMain: Boolean?,
        webUrl: String?,
        otherLogin: Boolean?,
        isFromLandActivity: Boolean?,
        onLaunchLoginCallback: () -> Unit
    )
}
