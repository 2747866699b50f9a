/*
 * A type 6 login strategy that exchanges a one-key token through the passport quick login call and
 * tracks the result with SensorsHelper under a fixed label.
 */
package com.draledor.stock.ui.login;

import app.prefs.PassportApi;

import com.draledor.stock.bean.UserBean;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;

import callback.ResponseCallback;

public class OneKeyLogin extends BaseLogin {
    /**
     * Unlike the fields in the other strategies this one is not final, but only the constructor
     * assigns it.
     */
    private String oneKeyToken;

    public OneKeyLogin(String oneKeyToken, LoginCallback callback) {
        super(callback, 6);
        this.oneKeyToken = oneKeyToken;
    }

    @Override
    public void onLoginSuccess(UserBean item) {
        SensorsHelper.INSTANCE.trackUserLogin("一键登录", item.isRegister(), true, null);
    }



    @Override
    public void onLoginFailed(String errorCode, String msg, Exception exception) {
        super.onLoginFailed(errorCode, msg, exception);
        // Failure events always carry false for the register flag, along with the server message.
        SensorsHelper.INSTANCE.trackUserLogin("一键登录", false, false, msg);

    }

    @Override
    public void login(ResponseCallback<UserBean> responseCallback) {
        PassportApi.quickLogin(oneKeyToken, responseCallback);
    }
}
