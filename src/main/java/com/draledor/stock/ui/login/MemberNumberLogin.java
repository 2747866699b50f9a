/*
 * A type 3 login strategy that holds a number, password, area and extra value, calls the passport
 * password login, and tracks success or failure under its own fixed label. It shares type 3 with
 * PasswordLogin, so getType alone does not tell the two apart.
 */
package com.draledor.stock.ui.login;

import app.prefs.PassportApi;

import com.draledor.stock.bean.UserBean;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;

import callback.ResponseCallback;

public class MemberNumberLogin extends BaseLogin {
    private final String area;
    private final String extra;
    private final String number;
    private final String password;

    public MemberNumberLogin(String number, String password, String area, String extra, LoginCallback callback) {
        super(callback, 3);
        this.number = number;
        this.password = password;
        this.area = area;
        this.extra = extra;
    }

    @Override
    public void onLoginSuccess(UserBean item) {
        // Success passes the user's isRegister flag; failure below always passes false together
        // with the message.
        SensorsHelper.INSTANCE.trackUserLogin("星河号登录", item.isRegister(), true, null);
    }


    @Override
    public void onLoginFailed(String errorCode, String msg, Exception exception) {
        super.onLoginFailed(errorCode, msg, exception);
        SensorsHelper.INSTANCE.trackUserLogin("星河号登录", false, false, msg);
    }

    @Override
    public void login(ResponseCallback<UserBean> responseCallback) {
        PassportApi.loginByPassword("", password, area, extra, responseCallback);
    }
}
