/*
 * A type 2 login strategy that sends a stored token to the passport touch-ID call and records each
 * outcome with SensorsHelper under a fixed label.
 */
package com.draledor.stock.ui.login;

import app.prefs.PassportApi;

import com.draledor.stock.bean.UserBean;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;

import callback.ResponseCallback;

public class FingerprintLogin extends BaseLogin {
    private final String token;

    public FingerprintLogin(String token, LoginCallback callback) {
        super(callback, 2);
        this.token = token;
    }

    @Override
    public void onLoginSuccess(UserBean item) {
        // Success is reported with the user's isRegister flag and no error message.
        SensorsHelper.INSTANCE.trackUserLogin("指纹登录", item.isRegister(), true, null);
    }


    @Override
    public void onLoginFailed(String errorCode, String msg, Exception exception) {
        super.onLoginFailed(errorCode, msg, exception);
        // Failure always reports false for the register flag, along with the server message.
        SensorsHelper.INSTANCE.trackUserLogin("指纹登录", false, false, msg);
    }

    @Override
    public void login(ResponseCallback<UserBean> responseCallback) {
        PassportApi.touchIdLogin(token, responseCallback);
    }
}
