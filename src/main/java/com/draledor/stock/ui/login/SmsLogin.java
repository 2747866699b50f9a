/*
 * A type 1 login strategy that submits the area code, phone, verification code and ticket to the
 * passport SMS login. On success it saves the area code as the login type and tracks the event
 * with SensorsHelper. On failure it only tracks the message.
 */
package com.draledor.stock.ui.login;

import app.prefs.PassportApi;

import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;

import callback.ResponseCallback;

public class SmsLogin extends BaseLogin {
    private final String areaCode;
    private final String phone;
    private final String verifyCode;
    private final String ticket;

    /**
     * The code parameter is stored as verifyCode and sent unchanged in login.
     */
    public SmsLogin(String areaCode, String phone, String code, String ticket, LoginCallback callback) {
        super(callback, 1);
        this.areaCode = areaCode;
        this.phone = phone;
        this.verifyCode = code;
        this.ticket = ticket;
    }

    @Override
    public void onLoginSuccess(UserBean item) {
        // A blank area code saves the fallback "0086"; any other code, for example "0044", is
        // saved as it is.
        AppSettings.setUserLoginType(TextFormatUtils.isNonBlank(areaCode) ? areaCode : "0086");
        SensorsHelper.INSTANCE.trackUserLogin("验证码登录", item.isRegister(), true, null);
    }


    @Override
    public void onLoginFailed(String errorCode, String msg, Exception exception) {
        super.onLoginFailed(errorCode, msg, exception);
        SensorsHelper.INSTANCE.trackUserLogin("验证码登录", false, false, msg);
    }

    @Override
    public void login(ResponseCallback<UserBean> responseCallback) {
        PassportApi.loginBySms(areaCode, phone, verifyCode, ticket, responseCallback);
    }
}
