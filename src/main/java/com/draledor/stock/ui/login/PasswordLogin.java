/*
 * A type 3 login strategy that sends the account and phone, with area and extra, to the passport
 * password login. On success it saves a login-type setting and then tracks the event. On failure
 * it only tracks the message.
 */
package com.draledor.stock.ui.login;

import app.prefs.PassportApi;

import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;

import callback.ResponseCallback;

public class PasswordLogin extends BaseLogin {
    private final String account;
    private final String phone;
    private final String area;
    private final String extra;

    public PasswordLogin(String account,String phone, String area, String extra, LoginCallback callback) {
        super(callback, 3);
        this.account = account;
        this.phone = phone;
        this.area = area;
        this.extra = extra;
    }

    @Override
    public void onLoginSuccess(UserBean item) {
        // A non-blank account is saved as the login type; a blank account saves "0086" instead.
        AppSettings.setUserLoginType(TextFormatUtils.isNonBlank(account) ? account : "0086");
        SensorsHelper.INSTANCE.trackUserLogin("账号密码登录", item.isRegister(), true, null);
    }


    @Override
    public void onLoginFailed(String errorCode, String msg, Exception exception) {
        super.onLoginFailed(errorCode, msg, exception);
        SensorsHelper.INSTANCE.trackUserLogin("账号密码登录", false, false, msg);
    }

    @Override
    public void login(ResponseCallback<UserBean> responseCallback) {
        // The fields are passed in declaration order: account, phone, area, extra.
        PassportApi.loginByPassword(this.account,this.phone, area, extra, responseCallback);
    }
}
