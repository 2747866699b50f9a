/*
 * Records login-related analytics events by passing fixed event keys and display names to
 * SensorsTracker. Where an event has outcome flags or login details, they go along as a property
 * map. Login page browse time is handed to LifecycleDurationUtil together with the page's
 * Lifecycle.
 */
package com.draledor.stock.ui.usercenter.helper

import androidx.lifecycle.Lifecycle

import com.draledor.stock.tool.LifecycleDurationUtil
import com.draledor.stock.tool.SensorsTracker

import java.util.HashMap

object SensorsHelper {
    /**
     * 登录页浏览时长
     *
     * @param pageLifeCycle 页面生命周期
     */
    @JvmStatic
    fun browseLoginPage(pageLifeCycle: Lifecycle) {
        // The lifecycle is passed through unchanged with the key browseLoginPage, so the caller
        // supplies the login page's own Lifecycle.
        LifecycleDurationUtil.statistics("", pageLifeCycle, "browseLoginPage", "登录页浏览")
    }

    /**
     * 点击注册登录按钮
     */
    fun trackClickLoginButton() {
        SensorsTracker.trackEventWithPairs("clickLoginButton", "点击注册登录按钮")
    }

    /**
     * 点击获取验证码
     */
    fun trackGetVerificationCode() {
        SensorsTracker.trackEventWithPairs("getVerificationCode", "点击获取验证码")
    }

    /**
     * 密码重置
     */
    fun trackResetPassword(isSuccess: Boolean) {
        val map = HashMap<String, Any>()
        map["is_success"] = isSuccess
        SensorsTracker.trackEventWithProps("reset_password", "重置密码/忘记密码", map)
    }

    /**
     * 平台登录初始密码设置
     */
    fun trackSetPassword(isSuccess: Boolean) {
        val map = HashMap<String, Any>()
        map["is_success"] = isSuccess
        SensorsTracker.trackEventWithProps("setPassword", "平台登录初始密码设置", map)
    }

    /**
     * 用户登录
     *
     * @param loginType    登录类型
     * @param isFirstLogin 是否是首次登录
     * @param isSuccess    是否登录成功
     * @param failReason   登录失败原因
     */
    fun trackUserLogin(loginType: String?, isFirstLogin: Boolean, isSuccess: Boolean, failReason: String?) {
        val map = HashMap<String, Any>()
        // A null login type or fail reason becomes an empty string because the map holds non-null
        // Any values, so a successful login still sends fail_reason as an empty string.
        map["login_type"] = loginType ?: ""
        map["is_frist_login"] = isFirstLogin
        map["is_success"] = isSuccess
        map["fail_reason"] = failReason ?: ""
        SensorsTracker.trackEventWithProps("userLogin", "用户登录", map)
    }

}
