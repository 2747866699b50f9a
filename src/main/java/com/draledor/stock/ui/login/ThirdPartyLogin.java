/*
 * A type 4 login strategy that forwards a third-party user's type, open id, tokens and union id,
 * plus the app theme code, to the passport third-party login. It is the only strategy shown for
 * which isThirdParty is true. Its tracking label joins a fixed prefix with a display name chosen
 * from the provider flags on the user bean.
 */
package com.draledor.stock.ui.login;

import app.prefs.PassportApi;
import app.quotes.AppConfig;

import com.draledor.stock.bean.ThirdLoginUserBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;

import callback.ResponseCallback;

public class ThirdPartyLogin extends BaseLogin {
    private final ThirdLoginUserBean thirdLoginUser;

    public ThirdPartyLogin(ThirdLoginUserBean thirdLoginUser, LoginCallback callback) {
        super(callback, 4);
        this.thirdLoginUser = thirdLoginUser;
    }

    @Override
    public void onLoginSuccess(UserBean item) {
        SensorsHelper.INSTANCE.trackUserLogin("第三方登录-"+getThirdPartyName(), item.isRegister(), true, null);
    }

    @Override
    public void onLoginFailed(String errorCode, String msg, Exception exception) {
        super.onLoginFailed(errorCode, msg, exception);
        SensorsHelper.INSTANCE.trackUserLogin("第三方登录-"+getThirdPartyName(), false, false, msg);
    }

    public String getThirdPartyName() {
        // The flags are checked in a fixed order and the first match wins, so a bean with two
        // flags set gets the earlier name. With no flag set the name is empty and the tracked
        // label is just the prefix.
        if (thirdLoginUser.isWecat()) {
            return "微信";
        } else if (thirdLoginUser.isQQ()) {
            return "QQ";
        } else if (thirdLoginUser.isWeibo()) {
            return "微博";
        } else if (thirdLoginUser.isHuawei()) {
            return "华为";
        } else if (thirdLoginUser.isFacebook()) {
            return "Facebook";
        } else if (thirdLoginUser.isTwitter()) {
            return "Twitter";
        } else if (thirdLoginUser.isOneKey()) {
            return "一键登录";
        } else {
            return "";
        }

    }

    @Override
    public void login(ResponseCallback<UserBean> responseCallback) {
        // getThirdType is parsed with Integer.parseInt, so a null or non-numeric type throws
        // NumberFormatException before any request is sent.
        PassportApi.loginThird(Integer.parseInt(thirdLoginUser.getThirdType()), thirdLoginUser.getOpenId(), AppConfig.themeCode, thirdLoginUser.getAccess_token(), thirdLoginUser.getThirdTokenExpired(), thirdLoginUser.getThirdRefreshToken(), thirdLoginUser.getThirdTokenSecret(), thirdLoginUser.getThirdUnionId(), responseCallback);
    }
}
