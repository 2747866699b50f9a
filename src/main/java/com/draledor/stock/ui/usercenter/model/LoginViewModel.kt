/*
 * Screen-facing login view model that fills the base class's request parameters with fixed values
 * and runs each built login action through LoginController. The code, member-number and password
 * logins read isAutoLogin at call time. checkNetwork gates requests by reporting availability.
 * When offline with a context, it also shows a dialog offering to open Wi-Fi settings.
 */
package com.draledor.stock.ui.usercenter.model

import android.content.Context
import android.content.Intent
import android.provider.Settings

import app.network2.NetworkManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ui.login.LoginController
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.wq.controls.R

@Instrumented
class LoginViewModel : BaseLoginViewModel() {
    /**
     * Defaults to "1"; set it before calling a login method, because each call reads it then, and
     * fingerprint login does not use it.
     */
    var isAutoLogin: String = "1" // 是否自动登录

    /**
     * 验证验证码
     *
     * @param countryCode 国家code
     * @param phoneNumber 手机号
     * @param code        验证码
     */
    fun checkAuthCode(countryCode: String, phoneNumber: String, code: String) {
        // Uses the same type "23" and authWay "0" as getVCode below, while promo code, email and
        // uid stay empty.
        checkAuthCode(countryCode, phoneNumber, "23", code, "", "", "0", "")
    }

    /**
     * 通过验证码登陆
     *
     * @param countryCode 国家code
     * @param name        手机号
     * @param codeToken   验证码 token
     */
    fun codeLogin(countryCode: String, name: String, codeToken: String) {
        LoginController.login(getLoginByAuthCode(countryCode, name, codeToken, isAutoLogin))
    }

    /**
     * 指纹登陆
     *
     * @param fingerToken 指纹ID
     */
    fun fingerLogin(fingerToken: String) {
        LoginController.login(getLoginByFinger(fingerToken))
    }


    /**
     * 获取登陆验证码
     *
     * @param countryCode 国家code
     * @param phoneNumber 手机号
     * @param sendType    获取语音验证码或文字验证码
     */
    fun getVCode(countryCode: String, phoneNumber: String, sendType: String) {
        getVCode(countryCode, phoneNumber, "23", "", "0", sendType)
    }

    /**
     * hsNO 账号登陆
     *
     * @param hsNO     账号
     * @param password 密码
     */
    fun hsNOLogin(hsNO: String, password: String) {
        // An empty country code is passed for member-number login.
        LoginController.login(getLoginByHsNo("", hsNO, password, isAutoLogin))
    }

    /**
     * 密码登陆
     *
     * @param countryCode 国家code
     * @param phone       手机号, 邮箱
     * @param password    密码
     */
    fun passwordLogin(countryCode: String, phone: String, password: String) {
        LoginController.login(getLoginByPassword(countryCode, phone, password, isAutoLogin))
    }


    /**
     * 检测网络,弹出提示框
     *
     * @return true可以请求网络 false 网络不可用
     */
    fun checkNetwork(context: Context?): Boolean {
        // Returns true whenever the network is up, without touching context; when offline with no
        // context it returns false and shows nothing.
        if (NetworkManager.isNetworkAvailable()) {
            return true
        }
        if (context == null) {
            return false
        }
        val widget = DialogWidget(context)
        widget.addTitledView(ResourceUtils.getStringById(R.string.can_not_connect), ResourceUtils.getStringById(R.string.keep_phone_connect),true)
        // Each click handler is wrapped between MethodInfo.onClickEventEnter and onClickEventEnd,
        // with the click tracked in between; keep that pairing when editing the handlers.
        widget.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) { view ->
            MethodInfo.onClickEventEnter(view, LoginViewModel::class.java)
            widget.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        widget.setRightButton(ResourceUtils.getStringById(R.string.set_limit)) { view ->
            MethodInfo.onClickEventEnter(view, LoginViewModel::class.java)
            context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            widget.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        widget.show()
        // show() does not wait for a choice, so the caller gets false at once whichever button is
        // later pressed.
        return false
    }
}
